/*
 * Measures and places children. MeasureScope converts dp to pixels for a density. PlacementScope
 * records each Placeable's position, mirroring x in right-to-left layouts when placing relatively.
 */
package app.layout

import kotlin.math.roundToInt

enum class LayoutDirection { Ltr, Rtl }

/** A measured child; [x] and [y] are where it was last placed. */
class Placeable(@JvmField val width: Int, @JvmField val height: Int) {
    /**
     * Only code in this module can set x and y; place is what sets them.
     */
    var x = 0
        internal set
    var y = 0
        internal set
}

/** Places children inside a parent [parentWidth] pixels wide. */
class PlacementScope(@JvmField val parentWidth: Int, @JvmField val layoutDirection: LayoutDirection) {
    /**
     * Example for placeRelative: in a parent 100 wide, a child 20 wide at x 10 in Rtl lands at 100
     * - 20 - 10 = 70, so its right edge sits 10 from the parent's.
     */
    companion object {
        @JvmStatic
        fun place(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) {
            placeable.x = x
            placeable.y = y
        }

        /** Like [place], but x counts from the right edge in right-to-left layouts. */
        @JvmStatic
        fun placeRelative(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) = place(
            scope,
            placeable,
            if (scope.layoutDirection == LayoutDirection.Rtl) scope.parentWidth - placeable.width - x else x,
            y,
        )
    }
}

class MeasureScope(
    @JvmField val density: Float,
    @JvmField val layoutDirection: LayoutDirection,
    private val lookingAhead: Boolean,
) {
    /**
     * roundToInt rounds halves up: density 2.5 and 3 dp give 7.5, rounded to 8 pixels.
     */
    fun roundToPx(dp: Float): Int = (dp * density).roundToInt()

    fun isLookingAhead() = lookingAhead
}
