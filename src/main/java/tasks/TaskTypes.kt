/*
 * Type alias for a deferred with an untyped result, plus a callback for a reply value.
 */
package tasks

import kotlinx.coroutines.Deferred

/** A task with its result. */
typealias FutureTask = Deferred<Any?>

fun interface TaskListener { fun onReply(value: Any?) }
