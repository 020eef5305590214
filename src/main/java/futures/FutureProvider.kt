/*
 * Callback that turns a value into a further task, or into null for none.
 */
package futures

import tasks.FutureTask

fun interface FutureProvider { fun then(value: Any?): FutureTask? }
