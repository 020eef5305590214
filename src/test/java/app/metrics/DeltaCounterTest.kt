/*
 * Checks that DeltaCounter's equality, hashCode and toString follow count alone. Two counters with
 * count 3 are equal and hash alike, count 4 differs, and the text reads DeltaCounter(count=3).
 */
package app.metrics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeltaCounterTest {
    private fun counter(n: Int) = DeltaCounter().apply { count = n }

    @Test
    fun equalityHashAndText() {
        assertEquals(counter(3), counter(3))
        assertEquals(counter(3).hashCode(), counter(3).hashCode())
        assertNotEquals(counter(3), counter(4))
        assertEquals("DeltaCounter(count=3)", counter(3).toString())
    }
}
