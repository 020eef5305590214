/*
 * Animates a vector by applying the AnimationSet's spec for each index to the matching component.
 * Value, velocity and end velocity are written into vectors that are created lazily on first use
 * and then reused. Each call therefore overwrites the vector the previous call returned. The
 * duration is the longest of the component durations.
 */
package app.input

import specs.FixedAnimationSet

class VectorAnimation(
    val animations: AnimationSet
) : VectorSpec {
    lateinit var valueVector: AnimVector
    lateinit var velocityVector: AnimVector
    lateinit var endVelocityVector: AnimVector


    /**
     * Builds the set from a single spec through FixedAnimationSet.
     */
    constructor(animation: FloatSpec) : this(FixedAnimationSet(1, animation))

    /**
     * Reports a finite animation whatever the component specs are.
     */
    override fun isInfinite(): Boolean = false

    override fun velocityAt(tSpan: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        // Created once from initialVelocity's shape, so the first call fixes the component count.
        // A caller that kept an earlier result sees it overwritten by the next call.
        if (!::velocityVector.isInitialized) {
            velocityVector = initialVelocity.newInstance()
        }
        for (i in 0 until velocityVector.size()) {
            velocityVector.set(
                animations.get(i).getVelocity(tSpan, initialValue.get(i), targetValue.get(i), initialVelocity.get(i)),
                i
            )
        }
        return velocityVector
    }

    override fun endVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        if (!::endVelocityVector.isInitialized) {
            endVelocityVector = initialVelocity.newInstance()
        }
        for (i in 0 until endVelocityVector.size()) {
            endVelocityVector.set(
                animations.get(i).getEndVelocity(initialValue.get(i), targetValue.get(i), initialVelocity.get(i)),
                i
            )
        }
        return endVelocityVector
    }

    override fun valueAt(tSpan: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        if (!::valueVector.isInitialized) {
            valueVector = initialValue.newInstance()
        }
        for (i in 0 until valueVector.size()) {
            valueVector.set(
                animations.get(i).getValue(tSpan, initialValue.get(i), targetValue.get(i), initialVelocity.get(i)),
                i
            )
        }
        return valueVector
    }

    override fun duration(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        var maxDuration: Long = 0
        // Loops over initialValue's size. For example, component durations 200, 350 and 300 give
        // 350, and zero components give 0.
        for (i in 0 until initialValue.size()) {
            maxDuration = Math.max(
                maxDuration,
                animations.get(i).getDuration(initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
            )
        }
        return maxDuration
    }
}
