package support

import com.google.crypto.tink.util.SecretBytes
import keys.KeyTypeSerializer

fun interface ResultCallback { fun reply(reply: Any?) }

object KeyIdCalculator {
    @JvmStatic fun fromBytes(bytes: ByteArray, access: KeyTypeSerializer): SecretBytes = SecretBytes.copyFrom(bytes, access.access)
}
