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
            val e = IllegalStateException()
            assertEquals(e, assertThrows(IllegalStateException::class.java) { step(Result.failure<Any>(e)) })
        }
    }
}
