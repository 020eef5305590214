/*
 * Helpers for replies: one makes a deferred task that is already complete with its value, and the
 * other wraps a success value in the one-element list that ResultEncoder builds.
 */
package helpers

import kotlinx.coroutines.CompletableDeferred
import results.ResultEncoder
import tasks.FutureTask

object TaskUtils {
    /** A task already finished with [value]. */
    @JvmStatic fun completedTask(value: Any?): FutureTask? = CompletableDeferred(value)

    /** The success reply of a message. */
    @JvmStatic fun wrapResult(value: Any?): Any? = ResultEncoder.wrap(value)
}
