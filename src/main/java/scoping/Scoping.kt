package scoping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <R> withScope(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)
