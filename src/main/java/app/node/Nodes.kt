/*
 * Models layout nodes, modifier nodes on them and a traversal's continue-or-cancel choice.
 * requireOwner throws IllegalStateException while the node's layout node has no owner.
 */
package app.node

/** A node of the layout tree; [owner] is the view hosting it once attached. */
open class LayoutNode(var owner: Any? = null)

/** A modifier node that sits on [layoutNode] and can be visited by a traversal. */
open class TraversableNode(val layoutNode: LayoutNode)

enum class TraversalAction { ContinueTraversal, CancelTraversal }

object NodeOwners {
    fun requireOwner(node: TraversableNode): Any =
        checkNotNull(node.layoutNode.owner) { "This node does not have an owner." }
}
