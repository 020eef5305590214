/*
 * Turns an Android key code into the Long value that keys are compared by.
 */
package keyinput

object KeyFactory {
    /** A key is its Android key code. */
    fun fromNativeCode(code: Int) = code.toLong()
}
