// Stand-in for an obfuscated class of an outside library that serves two uses: it collects HMAC parameters and builds Tink's, and it holds a message transport.
package com.google.firebase.messaging

import com.google.crypto.tink.mac.HmacParameters

class v_2 {
    @JvmField var keySizeBytes: Any? = null
    @JvmField var tagSizeBytes: Any? = null
    @JvmField var hashType: Any? = null
    /** HMAC parameters: the variant. Elsewhere: the message transport. */
    @JvmField var r: Any? = null

    fun buildHmacParameters(): HmacParameters = HmacParameters.builder()
        .setKeySizeBytes(keySizeBytes as Int)
        .setTagSizeBytes(tagSizeBytes as Int)
        .setHashType(hashType as HmacParameters.HashType)
        .setVariant(r as HmacParameters.Variant)
        .build()
}
