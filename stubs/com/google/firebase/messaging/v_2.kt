// Stand-in for an obfuscated builder class of an outside library: collects HMAC parameters and builds Tink's.
package com.google.firebase.messaging

import com.google.crypto.tink.mac.HmacParameters

class v_2 {
    @JvmField var o: Any? = null
    @JvmField var p: Any? = null
    @JvmField var q: Any? = null
    @JvmField var r: Any? = null

    fun buildHmacParameters(): HmacParameters = HmacParameters.builder()
        .setKeySizeBytes(o as Int)
        .setTagSizeBytes(p as Int)
        .setHashType(q as HmacParameters.HashType)
        .setVariant(r as HmacParameters.Variant)
        .build()
}
