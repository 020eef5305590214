/*
 * Queries and moves a scrollable list by item index: item count, visible range, snapping to an
 * item, and the distance to an item.
 */
package scrolling

interface ScrollScope {
    fun itemCount(): Int
    fun firstVisibleItemIndex(): Int
    fun firstVisibleItemScrollOffset(): Int
    fun lastVisibleItemIndex(): Int
    fun snapToItem(index: Int, offset: Int)
    fun calculateDistanceTo(targetIndex: Int): Float
}
