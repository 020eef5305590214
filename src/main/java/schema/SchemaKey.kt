/*
 * Value key named by a string; two keys with equal names are equal.
 */
package schema

data class SchemaKey(val name: String)
