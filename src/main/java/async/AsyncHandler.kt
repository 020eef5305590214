/*
 * Callback for an incoming message: gets the message's arguments and the callback that sends its
 * reply.
 */
package async

import support.ResultCallback

fun interface AsyncHandler { fun onMessage(args: Any?, result: ResultCallback) }
