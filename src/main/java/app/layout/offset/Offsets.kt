/*
 * Holds offset and padding modifier settings, with padding that resolves start and end to a side
 * by layout direction.
 */
package app.layout.offset

import app.layout.LayoutDirection

/** Offset modifier nodes: move the content by [x], [y] dp. */
class OffsetNode(@JvmField var x: Float, @JvmField var y: Float, @JvmField var rtlAware: Boolean)

class OffsetModifierNode(@JvmField var x: Float, @JvmField var y: Float, @JvmField var rtlAware: Boolean)

/** Padding in dp; start and end swap sides in right-to-left layouts. */
class PaddingValues(private val start: Float, private val top: Float, private val end: Float) {
    /**
     * Example: PaddingValues(4, 0, 8) gives 4 on the left in Ltr and 8 in Rtl.
     */
    fun leftPadding(direction: LayoutDirection) = if (direction == LayoutDirection.Ltr) start else end

    fun topPadding() = top
}

class PaddingNode(@JvmField var paddingValues: PaddingValues)
