/*
 * Builds one undo action per kind of effect registration: removing an entry from a list, detaching
 * a lifecycle observer before onDispose, dropping a saveable registration, or removing a
 * transition key. Every form stores its closure through the private constructor, and dispose runs
 * only that closure.
 */
package app.disposal

import androidx.lifecycle.LifecycleOwner
import app.host.Entry
import app.host.LifecycleCallback
import app.saveable.SaveableEntry
import app.saveable.SaveableRegistry
import app.snapshot.SnapshotList
import app.transition.TransitionObserver

/** The host whose entries an effect shows. */
open class EntryHost

/** Undoes what one effect registered; the trailing Int of each form only tells the forms apart. */
class EffectDisposer private constructor(private val undo: () -> Unit) {

    /**
     * ArrayList.remove drops only the first element equal to entry.
     */
    constructor(host: EntryHost, entry: Entry, entries: SnapshotList, kind: Int) :
        this({ entries.remove(entry) })

    /**
     * The observer is detached before onDispose runs, so no lifecycle event reaches the callback
     * while the effect is undone; onDispose's result is discarded.
     */
    constructor(onDispose: () -> Any?, owner: LifecycleOwner, callback: LifecycleCallback, kind: Int) :
        this({
            owner.lifecycle.removeObserver(callback)
            onDispose()
        })

    // Only the registration made by this entry is removed; a later one under the same key stays.
    constructor(entry: SaveableEntry, registry: SaveableRegistry, key: Any?, kind: Int) :
        this({ registry.registeredEntries.remove(key, entry) })

    /**
     * key is typed Any?, so this calls remove(element) and drops the first equal element, even
     * when the key is a boxed Int.
     */
    constructor(entries: SnapshotList, key: Any?, observer: TransitionObserver) :
        this({ entries.remove(key) })

    fun dispose() = undo()
}
