/*
 * Callback that gets one reply value, which may be null.
 */
package messaging

fun interface MessageHandler { fun onReply(value: Any?) }
