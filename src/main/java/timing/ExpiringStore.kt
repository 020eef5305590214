/*
 * Holds a task scheduler and a time unit, both fixed when the store is created.
 */
package timing

import scheduling.TaskScheduler
import java.util.concurrent.TimeUnit

class ExpiringStore(val scheduler: TaskScheduler, val unit: TimeUnit)
