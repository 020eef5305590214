package app.runtime

/** The receiver of a disposable effect's setup block. */
class DisposableScope

/** A mutable holder of one value that its readers share. */
class ClientFlagsHolder(@JvmField var value: Any?)

/** An observable value's current state. */
class ValueState(@JvmField var value: Any?)
