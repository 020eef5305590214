/*
 * Bridges an HTTP callback to a CompletableFuture: a successful result completes the future with
 * its value, and a failed one completes it exceptionally with that throwable.
 */
package callbacks

import http.HttpCallback
import java.util.concurrent.CompletableFuture

/** Completes [future] with the call's body or failure; [kind] only tells construction sites apart. */
class ResultCallback(kind: Int, private val future: CompletableFuture<Any?>) : HttpCallback {
    override fun onResult(result: Result<Any?>) {
        result.fold(future::complete, future::completeExceptionally)
    }
}
