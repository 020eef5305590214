package keys

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.SecretKeyAccess

typealias KeyParameters = com.google.crypto.tink.Key

/** Holding the instance grants access to secret key material. */
class KeyTypeSerializer private constructor(@JvmField val access: SecretKeyAccess) {
    companion object {
        @JvmField val instance = KeyTypeSerializer(InsecureSecretKeyAccess.get())
    }
}
