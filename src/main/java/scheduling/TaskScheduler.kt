/*
 * Scheduler with one shared instance, which is created when the companion is initialized.
 */
package scheduling

class TaskScheduler {
    companion object {
        val shared = TaskScheduler()
    }
}
