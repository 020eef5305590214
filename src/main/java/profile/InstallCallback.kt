/*
 * Gets profile-install outcomes: a result code with optional data, or notice of a compressed
 * profile.
 */
package profile

import java.io.Serializable

interface InstallCallback {
    fun reportResult(code: Int, data: Serializable?)
    fun reportCompressedProfile()
}
