/*
 * A job spec starts with an owner and an index. The abort exception is a CancellationException
 * that names the owner whose guarded run it ends.
 */
package jobs

import kotlinx.coroutines.CancellationException

fun interface JobSpec {
    suspend fun start(owner: Any, index: Int)
}

/** Thrown by a spec to end the guarded run of [owner]. */
class GuardAbortException(val owner: Any) : CancellationException("aborted")
