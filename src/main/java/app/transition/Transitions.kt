/*
 * Describes enter and exit transitions by the data they carry, such as an optional scale around a
 * packed pivot, and the three visibility phases.
 */
package app.transition

enum class EnterExitState { PreEnter, Visible, PostExit }

/** A scale transition around its pivot, [transformOrigin] (packed as in TransformOrigin). */
class Scale(val transformOrigin: Long)

class TransitionData(val scale: Scale? = null)

abstract class EnterTransition

abstract class ExitTransition

class EnterTransitionImpl(val data: TransitionData) : EnterTransition()

class ExitTransitionImpl(val data: TransitionData) : ExitTransition()

/** Watches a transition whose shown keys an effect keeps. */
interface TransitionObserver
