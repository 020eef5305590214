/*
 * Maps anchor values to drag positions and keeps the drag's current offset. The offset starts as
 * NaN, and requireOffset refuses to return it until something assigns it.
 */
package app.anchored

import app.runtime.ValueState
import app.scroll.Orientation

/** The drag position of each anchor value. */
class DragAnchors(private val positions: Map<Any?, Float>) {
    fun positionOf(value: Any?): Float = positions[value] ?: Float.NaN
}

/** The anchors, the value a drag settles to and the current offset (NaN until first set). */
class AnchoredDragState(private val anchors: DragAnchors, val targetValueState: ValueState) {
    var offset = Float.NaN

    fun anchors() = anchors

    /**
     * Throws IllegalStateException while offset is still NaN, so a caller gets an error rather
     * than a NaN position.
     */
    fun requireOffset(): Float {
        check(!offset.isNaN()) { "The offset was read before being initialized." }
        return offset
    }
}

class AnchoredDragNode(val state: AnchoredDragState, val orientation: Orientation)
