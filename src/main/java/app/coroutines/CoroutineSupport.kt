/*
 * Bridges plain calls to coroutine helpers. handleException forwards to the library's exception
 * routing. launchDefault stands in for default arguments through bits of mode. CancellableTask
 * wraps a Job so it can be cancelled with a cause.
 */
package app.coroutines

import app.coroutines.internal.CoroutineScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * For launchDefault, mode 3 always uses EmptyCoroutineContext and CoroutineStart.DEFAULT, whatever
 * is passed. Mode 1 with start LAZY gives an empty context and a lazy start. A clear bit means the
 * matching argument must be non-null, since !! throws NullPointerException on null.
 */
object CoroutineSupport {
    /** Hands [exception] to the context's exception handler (or the thread's uncaught handler). */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleException(context: CoroutineContext, exception: Throwable) = handleCoroutineException(context, exception)

    /** launch with default arguments: bit 1 of [mode] defaults the context, bit 2 the start. */
    @JvmStatic
    fun launchDefault(
        scope: CoroutineScopeImpl,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mode: Int,
    ): Job = scope.launch(
        if (mode and 1 != 0) EmptyCoroutineContext else context!!,
        if (mode and 2 != 0) CoroutineStart.DEFAULT else start!!,
        block,
    )
}

/** A running task that can be cancelled with a cause. */
class CancellableTask(@JvmField val job: Job) {
    /**
     * The cause is passed to the job's cancellation; cancelling a job that has already finished
     * has no effect.
     */
    fun cancel(cause: java.util.concurrent.CancellationException) = job.cancel(cause)
}
