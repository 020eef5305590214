/*
 * Connects a Galaxy Store InstallReferrerClient and suspends until its listener completes a
 * deferred with the referrer details, or returns null.
 */
package app.installreferrer

import android.content.Context
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient
import kotlinx.coroutines.CompletableDeferred
import listener.SamsungReferrerStateListener
import logging.Logger
import reflection.ClassLookup
import referrer.StoreReferrerDetails

/**
 * Galaxy Store の参照元を取得する
 */
suspend fun SamsungGalaxyStoreReferrerFetcher(context: Context): StoreReferrerDetails? {
    // Galaxy Store のライブラリが無い場合を考慮し、存在可否チェックを行う。
    if (!ClassLookup.exists("com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient")) return null

    return try {
        // Handed to the listener with the client; whatever value completes it becomes the result.
        val buff = CompletableDeferred<StoreReferrerDetails?>()
        if (context == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        val client = InstallReferrerClient(context)
        client.startConnection(SamsungReferrerStateListener(buff, client))
        // Suspends until the listener completes buff; an exceptional completion rethrows here and
        // falls to the catch.
        buff.await()
    } catch (e: Exception) {
        Logger.log("Caught getSamsungGalaxyStoreReferrerDetails exception: $e")
        null
    }
}
