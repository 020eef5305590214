/*
 * Runs HTTP requests on background threads and exposes them as futures. PendingHttpCall starts its
 * request on a new thread when enqueued and passes the Result to the callback unless the call was
 * canceled. CallFuture passes its own cancellation back to the call. The other two interfaces
 * describe how calls are adapted and how bodies are converted.
 */
package http

import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread

interface HttpCall {
    fun cancel()
}

interface HttpCallback {
    fun onResult(result: Result<Any?>)
}

/** Runs [request] on its own thread once enqueued; a canceled call reports nothing. */
class PendingHttpCall(private val request: () -> Any?) : HttpCall {
    @Volatile
    var isCanceled = false
        private set
    private var worker: Thread? = null

    fun enqueue(callback: HttpCallback) {
        // runCatching turns a thrown exception, including the interrupt from cancel, into a failed
        // Result, so failures reach the callback as values.
        worker = thread { runCatching(request).let { if (!isCanceled) callback.onResult(it) } }
    }

    override fun cancel() {
        // The flag is set before the interrupt, so a request that ends because of the interrupt
        // finds isCanceled true and reports nothing.
        isCanceled = true
        worker?.interrupt()
    }
}

/** Completed by its call; cancelling it cancels the call. */
class CallFuture(private val call: HttpCall) : CompletableFuture<Any?>() {
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        call.cancel()
        return super.cancel(mayInterruptIfRunning)
    }
}

interface ResponseAdapter {
    fun adapt(call: HttpCall): Any
    fun responseType(): Type
}

fun interface ValueConverter {
    fun convert(value: Any?): Any?
}
