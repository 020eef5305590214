/*
 * Turns the store's install-referrer setup callback into a completed deferred. A successful
 * connection yields the referrer string and its two timestamps, and a failed connection yields
 * null.
 */
package listener

import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CompletableDeferred
import referrer.StoreReferrerDetails

class SamsungReferrerStateListener(private val buff: CompletableDeferred<StoreReferrerDetails?>, private val client: InstallReferrerClient) :
    InstallReferrerStateListener {
    override fun onSetupFinished(connected: Boolean) {
        buff.complete(if (connected) client.installReferrer.run {
            StoreReferrerDetails("Galaxy Store", installReferrer, clickTimestamp, installBeginTimestamp)
        } else null)
        // The connection is ended in both cases, after any details have already been copied out.
        client.endConnection()
    }
}
