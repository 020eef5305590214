/*
 * Wraps a coroutine context as a scope. Folds exceptions thrown by undelivered-element handlers
 * into one throwable.
 */
package app.coroutines.internal

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class CoroutineScopeImpl(override val coroutineContext: CoroutineContext) : CoroutineScope

object UndeliveredElements {
    /** Calls [handler] with [element]; returns what it threw (added to [previous] if any), else [previous]. */
    @JvmStatic
    fun callCatching(handler: (Any?) -> Unit, element: Any?, previous: Throwable?): Throwable? = try {
        handler(element)
        previous
    } catch (e: Throwable) {
        // Example: with previous null, a thrown e is returned. With previous p, e joins p's
        // suppressed list and p is returned, so the first failure stays the primary one.
        previous?.apply { addSuppressed(e) } ?: e
    }
}
