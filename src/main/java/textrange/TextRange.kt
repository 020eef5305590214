/*
 * Start and end offsets of a text span; the span is collapsed when they are equal.
 */
package textrange

data class TextRange(val start: Int, val end: Int)

object RangeMath {
    fun isCollapsed(range: TextRange) = range.start == range.end
}
