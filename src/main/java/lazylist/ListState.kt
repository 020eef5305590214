/*
 * Models a vertical lazy list with fixed item sizes and fixed spacing, whose scroll position is
 * held in two mutable int states. scrollToItem writes the first visible index and its offset, and
 * layoutInfo then reads both of them back.
 */
package lazylist

import state.IntState

class VisibleItem(val index: Int, val offset: Int, val size: Int)

class LayoutInfo(val visibleItems: List<VisibleItem>, val totalItemsCount: Int, val itemSpacing: Int)

class ScrollPosition(val indexState: IntState, val offsetState: IntState)

/** A vertical list of items with the given sizes, shown in a viewport [viewport] tall. */
class ListState(private val sizes: IntArray, private val viewport: Int, private val spacing: Int) {
    val scrollPosition = ScrollPosition(IntState(0), IntState(0))

    fun scrollToItem(index: Int, offset: Int) {
        scrollPosition.indexState.value = index
        scrollPosition.offsetState.value = offset
    }

    /** Items laid out from the first visible one, shifted up by its scroll offset, until the viewport is full. */
    fun layoutInfo(): LayoutInfo {
        val items = ArrayList<VisibleItem>()
        var i = scrollPosition.indexState.value
        // Starting at minus the offset puts the first item partly above the top. With sizes 100,
        // 120 and 80, spacing 10, offset 30 and a viewport of 300, the items start at -30, 80 and
        // 210; the next one would start at 300, so the loop stops there.
        var at = -scrollPosition.offsetState.value
        while (i < sizes.size && at < viewport) {
            items += VisibleItem(i, at, sizes[i])
            at += sizes[i++] + spacing
        }
        return LayoutInfo(items, sizes.size, spacing)
    }
}
