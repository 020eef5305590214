/*
 * Tests a packed x/y offset against a drop target's bounds; RectF.contains treats points on the
 * right or bottom edge as outside.
 */
package app.hittest

import app.draganddrop.DragAndDropNode
import app.geometry.Rects

object DragHitTest {
    fun contains(node: DragAndDropNode, offset: Long) = node.bounds.contains(Rects.first(offset), Rects.second(offset))
}
