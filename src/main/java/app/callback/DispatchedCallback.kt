/*
 * Lets a callback take itself out of the dispatcher that addCallback last recorded in dispatcher.
 * Removing again, or before any add, does nothing.
 */
package app.callback

import app.dispatch.CallbackDispatcher

/** A callback that knows the dispatcher it was added to, so it can take itself out again. */
open class DispatchedCallback {
    internal var dispatcher: CallbackDispatcher? = null

    fun remove() {
        dispatcher?.callbacks?.remove(this)
        dispatcher = null
    }
}
