/*
 * Wraps one non-null object and hands it back unchanged.
 */
package wrappers

class ObjectWrapper(private val wrapped: Any) {
    fun value(): Any = wrapped
}
