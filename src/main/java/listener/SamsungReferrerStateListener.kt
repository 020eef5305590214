package listener

import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CompletableDeferred
import referrer.StoreReferrerDetails
import v5.m_2

class SamsungReferrerStateListener(private val buff: CompletableDeferred<StoreReferrerDetails?>, private val client: m_2) :
    InstallReferrerStateListener {
    override fun onSetupFinished(connected: Boolean) {
        buff.complete(if (connected) client.installReferrer.run {
            StoreReferrerDetails("Galaxy Store", installReferrer, clickTimestamp, installBeginTimestamp)
        } else null)
        client.endConnection()
    }
}
