package app.installreferrer

import Aa.C_2
import Aa.K_2
import android.content.Context
import referrer.StoreReferrerDetails

// 別ディスパッチャ上で Galaxy Store の参照元を取得する
suspend fun ReferrerDetailsLoaderI(context: Context): StoreReferrerDetails? {
    return C_2.G(K_2.a) {
        // This yields null when the Samsung client class is absent or anything throws.
        SamsungGalaxyStoreReferrerFetcher(
            context
        )
    }
}
