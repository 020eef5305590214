package util

class ValueHolder(@JvmField val value: Any?)

object StringConcat {
    /** The text, then the number. */
    @JvmStatic fun append(number: Int, text: String): String = text + number
}
