/*
 * Tracks the saveable entry registered under each key and the restored values still waiting for
 * their key.
 */
package app.saveable

/** One registered provider of saveable state. */
class SaveableEntry

/** Entries active per key, and values restored for keys not yet registered again. */
class SaveableRegistry(pendingValues: Map<Any?, Any?> = emptyMap()) {
    val registeredEntries = HashMap<Any?, SaveableEntry>()
    /**
     * HashMap's copy constructor copies the given map, so later changes here leave the caller's
     * map alone.
     */
    val pendingValues = HashMap(pendingValues)
}
