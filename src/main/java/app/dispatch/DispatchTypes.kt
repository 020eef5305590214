package app.dispatch

/** The error a message reply carries: its code, message and details. */
data class PigeonMessage(val code: String, override val message: String, val details: String?) : RuntimeException(message)

// Reading classInit makes the class initialise.
object JsonReader { @JvmField val classInit = Any() }
object ClientFlags { @JvmField val classInit = Any() }
object ClientFlagsHolder { @JvmField val classInit = Any() }
