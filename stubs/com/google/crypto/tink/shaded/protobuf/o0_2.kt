// Stand-in for an obfuscated helper class of an outside library, kept beside Tink's shaded protobuf package.
package com.google.crypto.tink.shaded.protobuf

object o0_2 {
    /** Throws on null, like a non-null check. */
    @JvmStatic
    fun k(value: kotlin.Any?) {
        if (value == null) throw NullPointerException()
    }

    /** The error for a channel that did not answer. */
    @JvmStatic
    fun d(channelName: String): Throwable = IllegalStateException("Unable to establish connection on channel: '$channelName'.")

    /** The error reply of a message: the error's class name, its text and its cause. */
    @JvmStatic
    fun g(error: Throwable): List<String?> = listOf(error.javaClass.simpleName, error.toString(), error.cause?.toString())
}
