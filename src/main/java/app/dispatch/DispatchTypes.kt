/*
 * Builds the errors passed over message channels: a reply error type, the error for a silent
 * channel and the three-string report of a thrown error. It also holds objects whose field read
 * forces class initialisation.
 */
package app.dispatch

/** The error a message reply carries: its code, message and details. */
data class PigeonMessage(val code: String, override val message: String, val details: String?) : RuntimeException(message)

/**
 * Example for wrapError: IllegalStateException("x") with no cause gives "IllegalStateException",
 * "java.lang.IllegalStateException: x" and null.
 */
object PigeonErrors {
    /** The error for a channel that did not answer. */
    @JvmStatic
    fun connectionError(channelName: String): Throwable = IllegalStateException("Unable to establish connection on channel: '$channelName'.")

    /** The error reply of a message: the error's class name, its text and its cause. */
    @JvmStatic
    fun wrapError(error: Throwable): List<String?> = listOf(error.javaClass.simpleName, error.toString(), error.cause?.toString())
}

// Reading classInit makes the class initialise.
object JsonReader { @JvmField val classInit = Any() }
object ClientFlags { @JvmField val classInit = Any() }
object ClientFlagsHolder { @JvmField val classInit = Any() }
