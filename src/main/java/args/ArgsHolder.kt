/*
 * Carries one argument value of any type, possibly null, in a public field.
 */
package args

class ArgsHolder(@JvmField val args: Any?)
