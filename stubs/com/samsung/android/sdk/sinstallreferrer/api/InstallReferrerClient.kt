// Stand-in for the Galaxy Store install-referrer client: plays the store's service on a device, answering with the details given for an app.
package com.samsung.android.sdk.sinstallreferrer.api

import android.content.Context

fun interface InstallReferrerStateListener {
    fun onSetupFinished(connected: Boolean)
}

class ReferrerDetails(val installReferrer: String, val clickTimestamp: Long, val installBeginTimestamp: Long)

class InstallReferrerClient(private val context: Context) {
    private var connected = false

    fun startConnection(listener: InstallReferrerStateListener) {
        error?.let { throw it }
        connected = context.packageName in apps
        listener.onSetupFinished(connected)
    }

    val installReferrer: ReferrerDetails
        get() {
            check(connected) { "Not connected" }
            return apps.getValue(context.packageName)
        }

    fun endConnection() {
        connected = false
    }

    companion object {
        /** What the store holds per app package; an app with no entry fails to connect. */
        val apps = HashMap<String, ReferrerDetails>()

        /** Thrown by startConnection, as when the store's service cannot be bound. */
        var error: Exception? = null
    }
}
