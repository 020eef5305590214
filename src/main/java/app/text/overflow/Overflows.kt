/*
 * Tests whether an overflow mode code equals the one asked about.
 */
package app.text.overflow

object Overflows {
    @JvmStatic
    fun matches(overflow: Int, mode: Int) = overflow == mode
}
