/*
 * Turns a plain function into a lifecycle observer that passes on every event and drops the
 * function's return value.
 */
package app.host

import androidx.lifecycle.LifecycleObserver

/** Hands each lifecycle event to [onEvent]. */
class LifecycleCallback(kind: Int, private val onEvent: (Any?) -> Any?) : LifecycleObserver {
    override fun onEvent(event: Any?) {
        onEvent.invoke(event)
    }
}
