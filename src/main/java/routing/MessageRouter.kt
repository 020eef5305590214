/*
 * Sends errors to every listener in the process. Each post calls the listeners registered at that
 * moment, in the order they registered.
 */
package routing

import java.util.concurrent.CopyOnWriteArrayList

/** Hands posted errors to whoever listens. */
object MessageRouter {
    /**
     * Copy-on-write storage lets listeners be added or removed while a post is looping over them.
     */
    private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()

    @JvmStatic fun listen(listener: (Any) -> Unit) { listeners += listener }

    @JvmStatic fun unlisten(listener: (Any) -> Unit) { listeners -= listener }

    @JvmStatic fun post(error: Any) = listeners.forEach { it(error) }
}
