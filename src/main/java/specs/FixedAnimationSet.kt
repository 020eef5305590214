/*
 * An animation set that answers every index with the same float spec.
 */
package specs

import app.input.AnimationSet
import app.input.FloatSpec

/** Gives [spec] for every index; [kind] only tells construction sites apart. */
class FixedAnimationSet(kind: Int, private val spec: FloatSpec) : AnimationSet {
    override fun get(index: Int) = spec
}
