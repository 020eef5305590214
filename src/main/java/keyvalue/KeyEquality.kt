/*
 * Compares two key values by plain numeric equality.
 */
package keyvalue

object KeyEquality {
    fun same(a: Long, b: Long) = a == b
}
