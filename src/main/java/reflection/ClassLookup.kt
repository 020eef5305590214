/*
 * Tells whether the named class can be loaded; any throwable raised while loading counts as the
 * class being absent.
 */
package reflection

object ClassLookup {
    fun exists(name: String) = runCatching { Class.forName(name) }.isSuccess
}
