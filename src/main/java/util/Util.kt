/*
 * A holder for one nullable value, plus string joins. The builder overload also changes the
 * builder it is given.
 */
package util

class ValueHolder(@JvmField val value: Any?)

object StringConcat {
    /** The text, then the number. */
    @JvmStatic fun append(number: Int, text: String): String = text + number

    /** The builder's text, then the number, then [end]. */
    @JvmStatic fun append(sb: StringBuilder, number: Int, end: Char): String = sb.append(number).append(end).toString()
}
