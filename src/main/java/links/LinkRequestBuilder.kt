/*
 * Builds a shareable https URL from fields the caller sets. The app's package name becomes the
 * host and the alias the path; tags, four named fields and custom parameters then follow as query
 * parameters.
 */
package links

import android.content.Context
import android.net.Uri

/** Builds a link on this device: https://<package>/<alias>?tags&feature&channel&stage&campaign&params, in that order. */
class LinkRequestBuilder(private val context: Context) {
    @JvmField var tags: List<String>? = null
    @JvmField var feature: String? = null
    @JvmField var alias: String? = null
    @JvmField var channel: String? = null
    @JvmField var stage: String? = null
    @JvmField var campaign: String? = null
    private val params = LinkedHashMap<String, Any>()

    fun addParameter(key: String, value: Any) {
        params[key] = value
    }

    fun buildUrl(): String {
        val b = Uri.Builder().scheme("https").authority(context.packageName).path(alias.orEmpty())
        // Each tag becomes its own repeated tags parameter, in list order.
        tags?.forEach { b.appendQueryParameter("tags", it) }
        // Unset or empty fields are left out; parameters are always written.
        listOf("feature" to feature, "channel" to channel, "stage" to stage, "campaign" to campaign)
            .forEach { (k, v) -> if (!v.isNullOrEmpty()) b.appendQueryParameter(k, v) }
        // LinkedHashMap keeps the order in which keys were first added. A key added again keeps
        // its place but takes the new value, and every value is written through toString.
        params.forEach { (k, v) -> b.appendQueryParameter(k, v.toString()) }
        return b.build().toString()
    }
}
