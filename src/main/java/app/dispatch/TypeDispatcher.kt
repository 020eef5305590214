/*
 * Routes calls from several callback interfaces through one class, and the kind given at
 * construction picks what visitInternal, apply and parseKey do. Replies from the Flutter webview
 * channel reach onReply and go to visitInternal, which picks a channel name by kind and passes
 * both to processMessage. processMessage then posts to MessageRouter either the fields of a list
 * reply or a connection error. apply unwraps or encodes values by kind, and parseKey turns a
 * serialized proto record into an AES-CMAC key for kind 11 or an HMAC key otherwise. The other
 * overrides ignore kind.
 */
package app.dispatch

import channel.ChannelOwner
import channel.ChannelRef
import channel.ListenerHolder

import android.support.v4.media.session.u_2
import android.view.View
import android.webkit.WebStorage

import routing.MessageRouter

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.AesCmacKey
import com.google.crypto.tink.proto.HmacKey
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.util.SecretBytes
import com.google.firebase.messaging.v_2
import com.google.protobuf.AbstractMessageLite

import io.intercom.android.sdk.utilities.commons.TimeProvider

import args.ArgsHolder
import async.AsyncHandler
import components.TagProvider
import events.EventHolder
import functional.Acceptor
import functional.Applier
import futures.FutureProvider
import helpers.TaskUtils
import messaging.MessageHandler
import model.ApplicationInfo
import params.HmacKeyCodec
import params.KeyFormat
import params.ParameterVariant
import results.ResultEncoder
import results.ResultMapper
import serialization.KeyParserImpl
import serialization.ProtoRecord
import support.ResultCallback
import tags.TagAnnotation
import tags.TagRegistry
import tags.TagSet
import tasks.FutureTask
import tasks.TaskListener
import ui.FocusChecker
import util.StringConcat
import util.ValueHolder
import wrappers.ObjectWrapper

import java.io.IOException
import java.security.GeneralSecurityException

/**
 * kind is fixed at construction and is read only by visitInternal, apply and parseKey, so one
 * instance serves one role in those three methods.
 */
class TypeDispatcher(@JvmField val kind: Int) :
    Acceptor,
    Applier,
    KeyParserImpl,
    FocusChecker,
    TagProvider,
    AsyncHandler,
    FutureProvider,
    TimeProvider,
    MessageHandler,
    TaskListener {

    // The second argument is ignored.
    constructor(kind: Int, ignored: Any?) : this(kind)

    /**
     * Kind 3 has no branch of its own, so it joins every value outside 0..8 in the else case and
     * reports under the WebViewPoint channel name.
     */
    private fun visitInternal(value: Any?) {
        when (kind) {
            0 -> processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance")
            1 -> processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance")
            2 -> processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance")
            4 -> processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance")

            5 -> {
                processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged")
                // the value is not used; only the read itself matters
                JsonReader.classInit
            }

            6 -> processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance")
            // Kinds 7 and 8 follow the pattern of kind 5: they post first, then read a class field
            // and discard it.
            7 -> {
                processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat")
                ClientFlags.classInit
            }
            8 -> {
                processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError")
                ClientFlagsHolder.classInit
            }
            else -> processMessage(value, "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance")
        }
    }

    // Posts the error carried in a reply list, or a channel error when the reply is not a list.
    private fun processMessage(value: Any?, channelName: String) {
        // A list reply of size 0 or 1 posts nothing; only a non-list reply, null included, is
        // treated as a connection failure.
        if (value is List<*>) {
            if (value.size > 1) {
                // Items 0 and 1 are cast to non-null String and item 2 to a nullable String, so a
                // reply of [code, message, null] posts a PigeonMessage whose third field is null.
                MessageRouter.post(PigeonMessage(value[0] as String, value[1] as String, value[2] as String?))
            }
        } else {
            MessageRouter.post(PigeonErrors.connectionError(channelName))
        }
    }

    /**
     * Only the listener's class is read and the result is dropped; a value that is not a
     * ListenerHolder fails at the cast.
     */
    override fun accept(value: Any?) {
        (value as ListenerHolder).listener.javaClass
    }

    /**
     * Kinds other than 15, 16, 17, 19, 20 and 22 fall to the else branch, so kind 21 and kind 0
     * alike return the pair's second element.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        15 -> {
            ResultEncoder.success((value as ArgsHolder).args)
        }
        16 -> {
            (value as ObjectWrapper).value().javaClass.simpleName
        }
        17 -> {
            // The mapper receives a new kind-19 instance, whose apply returns a ValueHolder's
            // value.
            val channelRef: ChannelRef = (value as ChannelOwner).channel()
            ResultEncoder.wrap(ResultMapper.map(channelRef.target, TypeDispatcher(19)))
        }
        19 -> {
            (value as ValueHolder).value
        }
        20 -> {
            val message: AbstractMessageLite = value as ApplicationInfo
            try {
                // The size is computed before allocation, so the array and the stream window cover
                // exactly that many bytes; a 20-byte message yields a 20-byte array.
                val size: Int = message.getSerializedSize(null)
                val bytes: ByteArray = ByteArray(size)
                val output: CodedOutputStream = CodedOutputStream.newInstance(bytes, 0, size)
                message.writeTo(output)
                // The buffer is sized exactly from the message's reported size, so any difference
                // between size and output.totalBytesWritten after writing is treated as an error.
                if (size - output.totalBytesWritten != 0) {
                    throw IllegalStateException("Did not write as much data as expected.")
                } else {
                    bytes
                }
            } catch (exception: IOException) {
                // The checked IOException is wrapped in an unchecked RuntimeException, so apply
                // needs no checked-exception declaration.
                throw (RuntimeException("Serializing " + ApplicationInfo::class.java.name + " to a byte array threw an IOException (should never happen).", exception))
            }
        }
        // Kind 22 returns the pair's first element, the mirror of the else branch.
        22 -> {
            (value as Pair<*, *>).first
        }
        else -> {
            (value as Pair<*, *>).second
        }
    }

    /**
     * Every reply goes through visitInternal, so the channel name in a connection error comes from
     * kind, not from the reply.
     */
    override fun onReply(value: Any?) {
        visitInternal(value)
    }

    override fun check(view: View): Boolean {
        // View.hasFocus is true when this view or one of its descendants holds focus.
        return view.hasFocus()
    }

    /**
     * The type-URL check in each branch sits outside the try, so a wrong URL escapes as
     * IllegalArgumentException, while parse and builder argument errors inside the try become
     * GeneralSecurityException.
     */
    override fun parseKey(builder: ProtoRecord): Key = when (kind) {
        11 -> {
            // This access token is passed to SecretBytes.copyFrom below, which needs it to accept
            // the raw key bytes.
            val access: SecretKeyAccess = InsecureSecretKeyAccess.get()
            if (builder.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
            }
            try {
                val protoKey: AesCmacKey = AesCmacKey.parseFrom(
                    builder.value,
                    ExtensionRegistryLite.getEmptyRegistry()
                )
                if (protoKey.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                val parametersBuilder = u_2(15, false)
                parametersBuilder.q = null
                parametersBuilder.r = null
                parametersBuilder.p = ParameterVariant.aesCmacDefault
                parametersBuilder.setKeySizeBytes(protoKey.keyValue.size())
                val tagSize: Int = protoKey.params.tagSize
                // Tag sizes 10 through 16 inclusive pass; 9 or 17 throws a
                // GeneralSecurityException that the catches below do not intercept.
                if (tagSize < 10 || 16 < tagSize) {
                    throw GeneralSecurityException(StringConcat.append(tagSize, "Invalid tag size for AesCmacParameters: "))
                }
                parametersBuilder.r = tagSize
                parametersBuilder.p = KeyFormat.toVariant(builder.outputPrefix)
                val parameters: AesCmacParameters = parametersBuilder.buildAesCmacParameters()
                val keyBuilder = u_2(14, false)
                keyBuilder.r = null
                keyBuilder.p = null
                keyBuilder.q = parameters
                // The key material is a copy of the raw key bytes.
                keyBuilder.r = SecretBytes.copyFrom(protoKey.keyValue.toByteArray(), access)
                // The record's idRequirement is carried onto the built key.
                keyBuilder.p = builder.idRequirement
                keyBuilder.buildAesCmacKey()
            } catch (exception: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing AesCmacKey failed")
            } catch (exception: IllegalArgumentException) {
                throw GeneralSecurityException("Parsing AesCmacKey failed")
            }
        }
        else -> {
            val access: SecretKeyAccess = InsecureSecretKeyAccess.get()
            if (builder.typeUrl != "type.googleapis.com/google.crypto.tink.HmacKey") {
                throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
            }
            try {
                val protoKey: HmacKey = HmacKey.parseFrom(
                    builder.value,
                    ExtensionRegistryLite.getEmptyRegistry()
                )
                if (protoKey.version != 0) {
                    throw GeneralSecurityException("Only version 0 keys are accepted")
                }
                val parametersBuilder = v_2()
                parametersBuilder.keySizeBytes = null
                parametersBuilder.tagSizeBytes = null
                parametersBuilder.hashType = null
                parametersBuilder.r = ParameterVariant.hmacDefault
                parametersBuilder.keySizeBytes = protoKey.keyValue.size()
                // The tag size and hash come from the proto with no local range check, unlike the
                // AES-CMAC branch.
                parametersBuilder.tagSizeBytes = protoKey.params.tagSize
                // HmacKeyCodec turns the proto hash enum and the record's output prefix into
                // parameter values.
                parametersBuilder.hashType = HmacKeyCodec.toHashType(protoKey.params.hash)
                parametersBuilder.r = HmacKeyCodec.toVariant(builder.outputPrefix)
                val parameters: HmacParameters = parametersBuilder.buildHmacParameters()
                val keyBuilder = u_2(16, false)
                keyBuilder.r = null
                keyBuilder.p = null
                keyBuilder.q = parameters
                keyBuilder.r = SecretBytes.copyFrom(protoKey.keyValue.toByteArray(), access)
                keyBuilder.p = builder.idRequirement
                keyBuilder.buildHmacKey()
            } catch (exception: InvalidProtocolBufferException) {
                throw GeneralSecurityException("Parsing HmacKey failed")
            } catch (exception: IllegalArgumentException) {
                throw GeneralSecurityException("Parsing HmacKey failed")
            }
        }
    }

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun then(value: Any?): FutureTask? {
        // The cast is the only use of value; a non-EventHolder throws, and anything else gets
        // TaskUtils.completedTask(null).
        value as EventHolder
        return TaskUtils.completedTask(null)
    }

    override fun create(container: ProtoRecord): Any? {
        val tags = container.setOf(TagAnnotation::class.java)
        // Double-checked locking: the static registry is read without a lock, then read again
        // under the class lock, so two threads that both see null create only one registry.
        var registry: TagRegistry? = TagRegistry.sTagRegistry
        if (registry == null) {
            synchronized(TagRegistry::class.java) {
                registry = TagRegistry.sTagRegistry
                if (registry == null) {
                    registry = TagRegistry()
                    // The tags set is assigned before the registry is stored in the static field.
                    registry!!.tags = HashSet()
                    TagRegistry.sTagRegistry = registry
                }
            }
        }
        // Each call returns a new TagSet, and every such set shares the single registry.
        return TagSet(tags, registry)
    }

    override fun onMessage(args: Any?, result: ResultCallback) {
        val list = args as List<*>
        // Item 0 must be the WebStorage; a short list or a wrong type throws before the try and no
        // reply is sent.
        val webStorage = list[0] as WebStorage
        // Any Throwable from deleteAllData becomes an error reply instead of propagating, so once
        // this point is reached exactly one reply is sent.
        val reply = try {
            webStorage.deleteAllData()
            TaskUtils.wrapResult(null)
        } catch (exception: Throwable) {
            PigeonErrors.wrapError(exception)
        }
        result.reply(reply)
    }
}
