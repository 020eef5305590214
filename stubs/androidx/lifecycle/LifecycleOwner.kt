// Stand-in for androidx.lifecycle's owner, lifecycle and observer types.
package androidx.lifecycle

interface LifecycleObserver {
    fun onEvent(event: Any?)
}

open class Lifecycle {
    @JvmField val observers = ArrayList<LifecycleObserver>()

    /**
     * Only appends, with no catch-up to a current state, unlike LifecycleRegistry.
     */
    fun addObserver(observer: LifecycleObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun dispatch(event: Any?) = observers.toList().forEach { it.onEvent(event) }
}

interface LifecycleOwner {
    val lifecycle: Lifecycle
}
