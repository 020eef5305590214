/*
 * Mutable key-value metadata that is turned into a JSON object on request.
 */
package metadata

import org.json.JSONObject

class LinkMetadata {
    @JvmField val values = LinkedHashMap<String, Any>()

    fun toJson() = JSONObject(values)
}
