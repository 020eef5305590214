/*
 * Checks both suspend-step subclasses. A plain value passes through invokeSuspend unchanged, and a
 * failed Result makes it throw the exact exception held inside.
 */
package app.coroutine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import suspension.CompletionHandler
import suspension.ExecutionContext

@RunWith(RobolectricTestRunner::class)
class SuspendContinuationTest {
    @Test
    fun invokeSuspend() {
        val done = object : CompletionHandler {}
        val steps = listOf(SuspendContinuation(done)::invokeSuspend,
            SuspendContinuationWithContext(done, object : ExecutionContext {})::invokeSuspend)
        for (step in steps) {
            assertEquals("x", step("x"))
            // This exception is boxed by reflection below, because createFailure is internal to
            // the standard library.
            val e = IllegalStateException()
            // A continuation is handed a failed Result unboxed, as Kotlin's createFailure makes it.
            val failure = Class.forName("kotlin.ResultKt").getMethod("createFailure", Throwable::class.java).invoke(null, e)
            // assertThrows returns what was thrown, so the equality shows the exception is
            // rethrown as it is, not wrapped.
            assertEquals(e, assertThrows(IllegalStateException::class.java) { step(failure) })
        }
    }
}
