package v5

import android.content.Context
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener

/** The Galaxy Store referrer client; callers pass kind 1, the only kind there is. */
class m_2(context: Context, kind: Int) : InstallReferrerClient(context) {
    fun c(listener: InstallReferrerStateListener) = startConnection(listener)
}
