/*
 * A serialized key record: type URL, key bytes, output prefix, an optional id, and extra items.
 * With the defaults it is an empty RAW record with no id. KeyParserImpl turns a record into a Tink
 * key.
 */
package serialization

import com.google.crypto.tink.Key
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString

fun interface KeyParserImpl { fun parseKey(builder: ProtoRecord): Key }

/** A serialized key record; [items] are what it holds beside the key. */
class ProtoRecord(
    @JvmField val typeUrl: String = "",
    @JvmField val value: ByteString = ByteString.EMPTY,
    @JvmField val outputPrefix: OutputPrefixType = OutputPrefixType.RAW,
    @JvmField val idRequirement: Int? = null,
    private val items: List<Any> = emptyList(),
) {
    /**
     * Keeps the items that are instances of the given class, subclasses included, drops
     * duplicates, and keeps the order in which items first appear.
     */
    fun <T> setOf(type: Class<T>): Set<T> = items.filterIsInstance(type).toSet()
}
