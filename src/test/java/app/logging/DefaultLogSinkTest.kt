/*
 * Checks that DefaultLogSink.INSTANCE can be used wherever a LogSink is expected.
 */
package app.logging

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sinks.LogSink

@RunWith(RobolectricTestRunner::class)
class DefaultLogSinkTest {
    @Test
    fun instanceIsLogSink() {
        assertTrue(LogSink::class.java.isInstance(DefaultLogSink.INSTANCE))
    }
}
