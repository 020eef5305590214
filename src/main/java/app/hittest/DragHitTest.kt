package app.hittest

import app.draganddrop.DragAndDropNode
import app.position.Offsets

object DragHitTest {
    fun contains(node: DragAndDropNode, offset: Long) = node.bounds.contains(Offsets.x(offset), Offsets.y(offset))
}
