// Stand-in for the profile installer's receiver; its result code is what install callbacks report to.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ProfileInstallReceiver : BroadcastReceiver() {
    /**
     * Does nothing, unlike the library's receiver, which acts on install broadcasts.
     */
    override fun onReceive(context: Context, intent: Intent) {}
}
