/*
 * Defines how animations compute values. FloatSpec gives value, velocity and duration for one
 * dimension, and AnimationSet picks a FloatSpec per dimension index. VectorSpec does the same over
 * AnimVector, a fixed-size float array. SimpleFloatSpec is linear, and its results do not depend
 * on the initial velocity.
 */
package app.input

/** Gives the spec that animates each vector dimension. */
fun interface AnimationSet {
    fun get(index: Int): FloatSpec
}

interface FloatSpec {
    fun getValue(tSpan: Long, initial: Float, target: Float, initialVelocity: Float): Float
    fun getVelocity(tSpan: Long, initial: Float, target: Float, initialVelocity: Float): Float
    fun getEndVelocity(initial: Float, target: Float, initialVelocity: Float): Float
    fun getDuration(initial: Float, target: Float, initialVelocity: Float): Long
}

/** Moves linearly from initial to target in [duration] ms; velocity is in units per ms. */
class SimpleFloatSpec(private val duration: Long) : FloatSpec {
    /**
     * Example: duration 200, initial 0, target 100. tSpan 50 gives 25. tSpan 300 is clamped to 200
     * and gives 100, so the value never passes the target.
     */
    override fun getValue(tSpan: Long, initial: Float, target: Float, initialVelocity: Float) =
        initial + (target - initial) * tSpan.coerceIn(0, duration) / duration

    /**
     * Velocity is the same at every time; the example above moves at 0.5 units per ms, and that is
     * also the end velocity.
     */
    override fun getVelocity(tSpan: Long, initial: Float, target: Float, initialVelocity: Float) =
        (target - initial) / duration

    override fun getEndVelocity(initial: Float, target: Float, initialVelocity: Float) =
        getVelocity(duration, initial, target, initialVelocity)

    override fun getDuration(initial: Float, target: Float, initialVelocity: Float) = duration
}

interface VectorSpec {
    fun isInfinite(): Boolean
    fun valueAt(tSpan: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector
    fun velocityAt(tSpan: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector
    fun endVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector
    fun duration(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long
}

/**
 * set changes values in place and takes the value before the index. newInstance gives a zeroed
 * vector of the same size.
 */
class AnimVector(vararg val values: Float) {
    fun newInstance() = AnimVector(*FloatArray(values.size))
    fun size() = values.size
    fun get(i: Int) = values[i]
    fun set(value: Float, i: Int) {
        values[i] = value
    }
}
