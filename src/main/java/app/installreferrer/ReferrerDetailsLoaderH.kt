package app.installreferrer

import Aa.C_2
import Aa.K_2
import android.content.Context
import referrer.StoreReferrerDetails

// 別ディスパッチャ上で参照元を取得する
suspend fun ReferrerDetailsLoaderH(context: Context): StoreReferrerDetails? {
    // The return type allows null, so callers must handle missing referrer details.
    return C_2.G(K_2.a) {
        loadReferrerH(
            context
        )
    }
}
