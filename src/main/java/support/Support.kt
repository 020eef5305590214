/*
 * Reply callback that takes one value, which may be null.
 */
package support

fun interface ResultCallback { fun reply(reply: Any?) }
