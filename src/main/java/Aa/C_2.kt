package Aa

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object C_2 {
    suspend fun <T> G(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    fun <T> a() = OneShot<T>()
}

object K_2 {
    val a = Dispatchers.IO
}

/** Holds one value: [z] waits until [put] gives it; later puts are ignored. */
class OneShot<T> {
    private val value = CompletableDeferred<T>()

    fun put(v: T) {
        value.complete(v)
    }

    suspend fun z(): T = value.await()
}
