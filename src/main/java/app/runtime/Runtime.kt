package app.runtime

/** The receiver of a disposable effect's setup block. */
class DisposableScope

/** An observable value's current state. */
class ValueState(@JvmField var value: Any?)
