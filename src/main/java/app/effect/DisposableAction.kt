/*
 * Ties a callback's removal from its dispatcher to an effect's dispose step.
 */
package app.effect

import app.callback.DispatchedCallback

/** Disposing takes [callback] out of the dispatcher it was added to. */
class DisposableAction(kind: Int, private val callback: DispatchedCallback) {
    fun dispose() = callback.remove()
}
