/*
 * Holds a slider's fraction and snaps it to a tick when a drag ends. SettleBlock runs settle with
 * the fling velocity, and SettleCompletion clears isSettling and calls onFinished afterwards.
 * settle sets isSettling but never clears it, so it stays true until the completion runs.
 */
package app.slider

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/** A slider's position as a fraction in 0..1 with [steps] ticks between the ends. */
class SliderState(var value: Float, private val steps: Int = 0) {
    var isSettling = false

    /** Moves the value to a tick: the next one in the fling's direction, else the nearest. No steps: it stays. */
    suspend fun settle(velocity: Float) {
        isSettling = true
        // yield suspends once before the value changes, giving other coroutines a turn and
        // throwing CancellationException if the job was cancelled.
        yield()
        if (steps > 0) {
            // Example: steps 3 gives ticks every 0.25, and value 0.6 makes ticks 2.4. Positive
            // velocity goes to 3 (0.75), negative to 2 (0.5), and zero rounds to 2 (0.5).
            val ticks = value * (steps + 1)
            val tick = if (velocity > 0) ceil(ticks) else if (velocity < 0) floor(ticks) else ticks.roundToInt().toFloat()
            value = tick / (steps + 1)
        }
    }
}

/** The settle work launched when a drag ends with [velocity]. */
class SettleBlock(private val state: SliderState, private val velocity: Float, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.settle(velocity)
}

/** Ends the settling and calls [onFinished] once the settle job has completed, however it ended. */
class SettleCompletion(private val state: SliderState, private val onFinished: () -> Any?, kind: Int) :
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // isSettling is cleared before onFinished, so the callback already sees the slider as not
        // settling; the cause is not examined.
        state.isSettling = false
        onFinished()
    }
}
