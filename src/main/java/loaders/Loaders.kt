/*
 * Two holders of a coroutine context: one for loader state and one for a single task.
 */
package loaders

import kotlin.coroutines.CoroutineContext

class LoaderState(val context: CoroutineContext)

/** A run in the loader's [context]; [kind] only tells construction sites apart. */
class LoaderTask(kind: Int, val context: CoroutineContext)
