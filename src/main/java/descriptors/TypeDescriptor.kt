/*
 * Value type named by a string; equality and hashing go by the name alone.
 */
package descriptors

data class TypeDescriptor(val name: String)
