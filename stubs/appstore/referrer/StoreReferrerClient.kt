// Stand-in for the install-referrer clients of four app stores (F, G, H, J): each plays its store's service on a device, answering with the details given for an app.
package appstore.referrer

import android.content.Context

fun interface ConnectionListener {
    fun onSetupFinished(connected: Boolean)
}

class StoreReferrer(val referrer: String, val clickTime: Long, val installBeginTime: Long)

abstract class StoreReferrerClient(private val context: Context) {
    private val key get() = javaClass to context.packageName
    private var connected = false

    fun connect(listener: ConnectionListener) {
        error?.let { throw it }
        connected = key in apps
        listener.onSetupFinished(connected)
    }

    fun details(): StoreReferrer {
        check(connected) { "Not connected" }
        return apps.getValue(key)
    }

    fun disconnect() {
        connected = false
    }

    companion object {
        /** What each store (client class) holds per app package; an app with no entry fails to connect. */
        val apps = HashMap<Pair<Class<*>, String>, StoreReferrer>()

        /** Thrown by connect, as when the store's service cannot be bound. */
        var error: Exception? = null
    }
}

class StoreFClient(context: Context) : StoreReferrerClient(context)
class StoreGClient(context: Context) : StoreReferrerClient(context)
class StoreHClient(context: Context) : StoreReferrerClient(context)
class StoreJClient(context: Context) : StoreReferrerClient(context)
