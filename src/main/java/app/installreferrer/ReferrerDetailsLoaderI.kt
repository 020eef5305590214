/*
 * Runs the Galaxy Store referrer fetch on Dispatchers.IO, returning null when its library is
 * missing or the fetch throws.
 */
package app.installreferrer

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import referrer.StoreReferrerDetails

// 別ディスパッチャ上で Galaxy Store の参照元を取得する
suspend fun ReferrerDetailsLoaderI(context: Context): StoreReferrerDetails? {
    return withContext(Dispatchers.IO) {
        SamsungGalaxyStoreReferrerFetcher(
            context
        )
    }
}
