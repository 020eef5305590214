/*
 * Mutable int holder; intValue returns the same value as the property.
 */
package state

class IntState(var value: Int) {
    fun intValue() = value
}
