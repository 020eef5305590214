/*
 * Registers callbacks with their lifecycle owners in insertion order, and points each callback
 * back at this dispatcher for its remove.
 */
package app.dispatch

import androidx.lifecycle.LifecycleOwner
import app.callback.DispatchedCallback

/** Holds callbacks in the order they were added, each with the owner it was added for. */
class CallbackDispatcher {
    val callbacks = LinkedHashMap<DispatchedCallback, LifecycleOwner>()

    fun addCallback(owner: LifecycleOwner, callback: DispatchedCallback) {
        // Adding a callback that is already present replaces its owner but keeps its place in the
        // order, as LinkedHashMap does on re-insertion.
        callbacks[callback] = owner
        callback.dispatcher = this
    }
}
