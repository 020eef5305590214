/*
 * Maps Tink's proto enums onto its parameter enums: output prefix types onto AES-CMAC or HMAC
 * variants, and proto hash types onto HMAC hash types. The shared variant helper chooses from four
 * candidates by position, so callers must pass them in TINK, CRUNCHY, LEGACY, RAW order. Any other
 * prefix throws GeneralSecurityException.
 */
package params

import com.google.crypto.tink.mac.AesCmacParameters.Variant as AesVariant
import com.google.crypto.tink.mac.HmacParameters.HashType as Hash
import com.google.crypto.tink.mac.HmacParameters.Variant as HmacVariant
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.OutputPrefixType
import java.security.GeneralSecurityException

object ParameterVariant {
    @JvmField val aesCmacDefault: AesVariant = AesVariant.NO_PREFIX
    @JvmField val hmacDefault: HmacVariant = HmacVariant.NO_PREFIX
}

// The variant for TINK, CRUNCHY, LEGACY and RAW, in that order.
private fun <V> variant(prefix: OutputPrefixType, vararg v: V): V = when (prefix) {
    // RAW takes the fourth candidate, which both callers set to NO_PREFIX, the same variant as the
    // defaults above.
    OutputPrefixType.TINK -> v[0]
    OutputPrefixType.CRUNCHY -> v[1]
    OutputPrefixType.LEGACY -> v[2]
    OutputPrefixType.RAW -> v[3]
    else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: $prefix")
}

object KeyFormat {
    /**
     * For example, CRUNCHY selects the second argument, AesVariant.CRUNCHY.
     */
    @JvmStatic fun toVariant(prefix: OutputPrefixType): AesVariant =
        variant(prefix, AesVariant.TINK, AesVariant.CRUNCHY, AesVariant.LEGACY, AesVariant.NO_PREFIX)
}

object HmacKeyCodec {
    @JvmStatic fun toVariant(prefix: OutputPrefixType): HmacVariant =
        variant(prefix, HmacVariant.TINK, HmacVariant.CRUNCHY, HmacVariant.LEGACY, HmacVariant.NO_PREFIX)

    /**
     * Only the five SHA hashes are mapped; any other value, an unset one included, throws.
     */
    @JvmStatic fun toHashType(hash: HashType): Hash = when (hash) {
        HashType.SHA1 -> Hash.SHA1
        HashType.SHA224 -> Hash.SHA224
        HashType.SHA256 -> Hash.SHA256
        HashType.SHA384 -> Hash.SHA384
        HashType.SHA512 -> Hash.SHA512
        else -> throw GeneralSecurityException("Unable to parse HashType: $hash")
    }
}
