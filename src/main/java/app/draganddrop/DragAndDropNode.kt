package app.draganddrop

import android.graphics.RectF
import app.node.LayoutNode
import app.node.TraversableNode

/** A drop target occupying [bounds] in the host view. */
class DragAndDropNode(layoutNode: LayoutNode, val bounds: RectF) : TraversableNode(layoutNode)
