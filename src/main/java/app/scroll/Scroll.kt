/*
 * Converts between scroll deltas along one axis and packed x/y offsets, and passes scrolls to a
 * nested consumer. ScrollNode and ScrollingScope each hold a ScrollLogic.
 */
package app.scroll

import app.geometry.Rects

enum class Orientation { Vertical, Horizontal }

/** Turns scroll deltas into offsets along [orientation] and hands them to [nestedScope], which returns what it consumed. */
class ScrollLogic(
    @JvmField val orientation: Orientation,
    @JvmField val reverseDirection: Boolean,
    @JvmField val nestedScope: (Float) -> Float,
) {
    /**
     * Example: a delta of 5 packs as (5, 0) when horizontal and (0, 5) when vertical.
     */
    fun floatToOffset(delta: Float): Long =
        if (orientation == Orientation.Horizontal) Rects.pack(delta, 0f) else Rects.pack(0f, delta)

    /**
     * Only the main-axis component is read; the cross-axis value is dropped.
     */
    fun offsetToFloat(offset: Long): Float =
        if (orientation == Orientation.Horizontal) Rects.first(offset) else Rects.second(offset)

    fun reverseIfNeeded(offset: Long): Long =
        if (reverseDirection) Rects.pack(-Rects.first(offset), -Rects.second(offset)) else offset

    /**
     * dispatchScroll passes the main-axis value to its nestedScope argument, not the logic's
     * field, and repacks what comes back. Example: vertical, offset (3, 12), consumer returning 5
     * gives (0, 5).
     */
    companion object {
        /** Dispatches [offset] to [nestedScope] and returns the consumed offset; [source] 1 is user input. */
        @JvmStatic
        fun dispatchScroll(logic: ScrollLogic, nestedScope: (Float) -> Float, offset: Long, source: Int): Long =
            logic.floatToOffset(nestedScope(logic.offsetToFloat(offset)))
    }
}

class ScrollNode(@JvmField val scrollLogic: ScrollLogic, @JvmField val reverseDirection: Boolean)

class ScrollingScope(@JvmField val logic: ScrollLogic)
