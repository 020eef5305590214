package app.input

/** The current value of an animation. */
class AnimatedState(var value: Any?)
