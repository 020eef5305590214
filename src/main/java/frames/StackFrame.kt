/*
 * Mutable record of one stack frame, in which every field stays null until it is set.
 */
package frames

class StackFrame {
    var inApp: Boolean? = null
    var module: String? = null
    var function: String? = null
    var filename: String? = null
    var lineno: Int? = null
    var isNative: Boolean? = null
}
