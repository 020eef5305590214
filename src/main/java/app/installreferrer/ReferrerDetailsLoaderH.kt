/*
 * Runs loadReferrerH on Dispatchers.IO while the calling coroutine suspends, and returns whatever
 * it yields, including null.
 */
package app.installreferrer

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import referrer.StoreReferrerDetails

// 別ディスパッチャ上で参照元を取得する
suspend fun ReferrerDetailsLoaderH(context: Context): StoreReferrerDetails? {
    return withContext(Dispatchers.IO) {
        loadReferrerH(
            context
        )
    }
}
