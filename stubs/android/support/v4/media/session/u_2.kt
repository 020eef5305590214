// Stand-in for an obfuscated multi-purpose builder class: builds Tink's MAC parameters and keys, and passes media events on.
package android.support.v4.media.session

import app.media.MediaEvent
import app.media.MediaHandler
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.util.SecretBytes

// The mode and flag pick nothing here: p, q, r mean the same for every builder below.
class u_2(mode: Int, flag: Boolean) {
    /** Parameters: variant. Keys: id requirement. */
    @JvmField var p: Any? = null
    /** Parameters: key size. Keys: parameters. */
    @JvmField var q: Any? = null
    /** Parameters: tag size. Keys: key bytes. */
    @JvmField var r: Any? = null

    fun setKeySizeBytes(keySize: Int) { q = keySize }

    fun buildAesCmacParameters(): AesCmacParameters = AesCmacParameters.builder()
        .setKeySizeBytes(q as Int)
        .setTagSizeBytes(r as Int)
        .setVariant(p as AesCmacParameters.Variant)
        .build()

    fun buildAesCmacKey(): AesCmacKey = AesCmacKey.builder()
        .setParameters(q as AesCmacParameters)
        .setAesKeyBytes(r as SecretBytes)
        .setIdRequirement(p as Int?)
        .build()

    fun buildHmacKey(): HmacKey = HmacKey.builder()
        .setParameters(q as HmacParameters)
        .setKeyBytes(r as SecretBytes)
        .setIdRequirement(p as Int?)
        .build()

    companion object {
        /** Hands the event to both handlers. */
        @JvmStatic fun forwardMediaEvent(owner: u_2, event: MediaEvent, first: MediaHandler, second: MediaHandler) {
            first.onEvent(event)
            second.onEvent(event)
        }
    }
}
