/*
 * Drives TypeDispatcher through its roles, chosen by kind number: posting errors on a reply,
 * mapping values, parsing Tink keys, creating tag sets, replying to messages, and small helpers.
 * Each test builds a dispatcher for one kind and checks either the result or what reaches
 * MessageRouter.
 */
package app.dispatch

import android.view.View
import android.webkit.WebStorage
import channel.*
import com.google.crypto.tink.mac.*
import com.google.crypto.tink.proto.AesCmacKey as AesProto
import com.google.crypto.tink.proto.AesCmacParams
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.HmacKey as HmacProto
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.proto.OutputPrefixType.*
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.CodedInputStream
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.MessageRouter
import serialization.ProtoRecord
import tags.*
import java.security.GeneralSecurityException

@RunWith(RobolectricTestRunner::class)
class TypeDispatcherTest {
    /**
     * A 32-byte key, so every parsed key reports a key size of 32.
     */
    private val key = ByteArray(32) { it.toByte() }
    private val kb = ByteString.copyFrom(key)
    /**
     * Reading raw key bytes back requires secret-key access.
     */
    private val acc = com.google.crypto.tink.InsecureSecretKeyAccess.get()

    /**
     * Collects everything posted to the router during one onReply call.
     */
    private fun posted(kind: Int, value: Any?): List<Any> {
        val got = mutableListOf<Any>()
        val l = { e: Any -> got += e }
        MessageRouter.listen(l)
        // The finally block unregisters the listener even when onReply throws, so the router,
        // which is shared across tests, keeps no stale collector.
        try { TypeDispatcher(kind).onReply(value) } finally { MessageRouter.unlisten(l) }
        return got
    }

    @Test fun onReplyPostsErrors() {
        // Kind 5 turns a three-element reply list into one posted PigeonMessage holding the same
        // three values.
        assertEquals(listOf(PigeonMessage("c", "m", null)), posted(5, listOf("c", "m", null)))
        // With kind 0, a one-element list posts nothing.
        assertEquals(emptyList<Any>(), posted(0, listOf("only")))
        // A reply that is not a list posts an error naming the WebResourceResponse call; kind 3
        // likewise posts one naming WebViewPoint.
        assertTrue("${posted(0, "x")}".contains("WebResourceResponse.pigeon_newInstance"))
        assertTrue("${posted(3, 1)}".contains("WebViewPoint.pigeon_newInstance"))
    }

    @Test fun applyMapsByKind() {
        // Kind 15 wraps the holder's args in Result.success.
        assertEquals(Result.success("a"), TypeDispatcher(15).apply(args.ArgsHolder("a")))
        // Kind 16 returns the simple class name of the wrapped object.
        assertEquals("StringBuilder", TypeDispatcher(16).apply(wrappers.ObjectWrapper(StringBuilder())))
        // Kind 17 goes from the owner to the channel to the holder and returns the holder's value
        // in a one-element list, the same shape that ResultEncoder.wrap produces.
        assertEquals(listOf("v"), TypeDispatcher(17).apply(ChannelOwner { ChannelRef(util.ValueHolder("v")) }))
        // Kinds 22 and 9 return the first and the second element of a pair.
        assertEquals(1, TypeDispatcher(22).apply(1 to 2)); assertEquals(2, TypeDispatcher(9).apply(1 to 2))
        // Kind 20 serializes the message to bytes, which are read back here one field at a time.
        val input = CodedInputStream.newInstance(TypeDispatcher(20).apply(model.ApplicationInfo("app.x", 300)) as ByteArray)
        // Tag 10 is field 1 with wire type 2 (1 shl 3 or 2), a length-delimited string, and tag 16
        // is field 2 with wire type 0, a varint. isAtEnd shows that nothing else was written.
        assertEquals(10, input.readTag()); assertEquals("app.x", input.readString())
        assertEquals(16, input.readTag()); assertEquals(300, input.readInt32()); assertTrue(input.isAtEnd)
    }

    /**
     * Builds an AES-CMAC key proto with the given version and tag size and returns it as bytes.
     */
    private fun aes(version: Int, tag: Int) = AesProto.newBuilder().setVersion(version)
        .setKeyValue(kb).setParams(AesCmacParams.newBuilder().setTagSize(tag)).build().toByteString()

    private val aesUrl = "type.googleapis.com/google.crypto.tink.AesCmacKey"
    /**
     * The same type URL with the message name changed to HmacKey.
     */
    private val hmacUrl = aesUrl.replace("AesCmac", "Hmac")

    @Test fun parseKeyBuildsTinkKeys() {
        // Kind 11 parses an AES-CMAC record that has the TINK prefix and id 123.
        val a = TypeDispatcher(11).parseKey(ProtoRecord(aesUrl, aes(0, 16), TINK, 123)) as AesCmacKey
        assertEquals(AesCmacParameters.builder().setKeySizeBytes(32).setTagSizeBytes(16)
            .setVariant(AesCmacParameters.Variant.TINK).build(), a.parameters)
        assertArrayEquals(key, a.aesKey.toByteArray(acc))
        // The record's id becomes the key's id requirement.
        assertEquals(123, a.idRequirementOrNull)
        val hv = HmacProto.newBuilder().setKeyValue(kb)
            .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)).build().toByteString()
        // Kind 0 parses an HMAC record that has the RAW prefix and no id.
        val h = TypeDispatcher(0).parseKey(ProtoRecord(hmacUrl, hv, RAW)) as HmacKey
        assertEquals(HmacParameters.builder().setKeySizeBytes(32).setTagSizeBytes(16)
            .setHashType(HmacParameters.HashType.SHA256).build(), h.parameters)
        assertArrayEquals(key, h.keyBytes.toByteArray(acc))
        // RAW records carry no id requirement.
        assertNull(h.idRequirementOrNull)
    }

    @Test fun parseKeyErrors() {
        // Returns the thrown exception, or null when nothing was thrown, so one line can check
        // both that a call fails and how.
        fun fail(kind: Int, r: ProtoRecord) = try { TypeDispatcher(kind).parseKey(r); null } catch (e: Exception) { e }
        // Kind 11 rejects a record whose type URL names HmacKey with an IllegalArgumentException.
        assertTrue(fail(11, ProtoRecord(hmacUrl, aes(0, 16))) is IllegalArgumentException)
        // A version 1 key is rejected with its own message.
        assertEquals("Only version 0 keys are accepted", fail(11, ProtoRecord(aesUrl, aes(1, 16)))!!.message)
        // Tag size 9 fails the parameters' range check, and the bad size appears in the message.
        assertEquals("Invalid tag size for AesCmacParameters: 9", fail(11, ProtoRecord(aesUrl, aes(0, 9)))!!.message)
        // A single byte that is not a valid proto fails with a GeneralSecurityException under kind
        // 1.
        assertEquals("Parsing HmacKey failed", (fail(1, ProtoRecord(hmacUrl, ByteString.copyFrom(byteArrayOf(-1)))) as GeneralSecurityException).message)
    }

    @Test fun createSharesRegistry() {
        val t = TagAnnotation()
        // Only the TagAnnotation item ends up in the set; the string is dropped.
        val a = TypeDispatcher(0).create(ProtoRecord(items = listOf(t, "other"))) as TagSet
        val b = TypeDispatcher(0).create(ProtoRecord()) as TagSet
        assertEquals(setOf(t), a.tags)
        // Two separate create calls return sets that share one registry instance.
        assertSame(a.registry, b.registry)
    }

    @Test fun onMessageRepliesOnce() {
        fun reply(fails: Boolean): List<Any?> {
            val replies = mutableListOf<Any?>()
            // The WebStorage subclass records each deleteAllData call and throws when asked to.
            TypeDispatcher(0).onMessage(listOf(object : WebStorage() {
                override fun deleteAllData() { replies += "deleted"; if (fails) throw IllegalStateException("no") }
            })) { replies += it }
            return replies
        }
        // Success gives exactly one reply, the one-element list holding null, and it comes after
        // the deletion ran.
        assertEquals(listOf("deleted", listOf(null)), reply(false))
        // Failure also gives exactly one reply: the exception's simple name, its toString, and
        // null.
        assertEquals(listOf("deleted", listOf("IllegalStateException", "java.lang.IllegalStateException: no", null)), reply(true))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test fun smallJobs() {
        val d = TypeDispatcher(0)
        val view = View(RuntimeEnvironment.getApplication()).apply { isFocusableInTouchMode = true; layout(0, 0, 1, 1) }
        // An unfocused view checks false; after requestFocus it checks true.
        assertFalse(d.check(view))
        view.requestFocus(); assertTrue(d.check(view))
        // currentTimeMillis stays within one second of the wall clock.
        assertTrue(Math.abs(d.currentTimeMillis() - System.currentTimeMillis()) < 1000)
        // then turns an EventHolder into a task that is already complete with null; getCompleted
        // is experimental coroutine API, hence the opt-in.
        assertNull(d.then(object : events.EventHolder {})!!.getCompleted())
        // Any other argument fails the cast.
        assertThrows(ClassCastException::class.java) { d.then("x") }
        // accept with a listener holder only has to not throw.
        d.accept(ListenerHolder(Any()))
    }
}
