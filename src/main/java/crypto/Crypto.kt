/*
 * Looks up JCA Cipher instances by transformation name, either from any installed provider or from
 * one given provider. An unknown name makes getInstance throw NoSuchAlgorithmException.
 */
package crypto

import java.security.Provider
import javax.crypto.Cipher

interface EngineSource {
    fun create(s: String): Any?
}

class CipherEngines {
    /** Without a provider, the first installed one offering [name] is used. */
    fun obtain(name: String, provider: Provider?): Cipher =
        if (provider == null) Cipher.getInstance(name) else Cipher.getInstance(name, provider)
}
