// Stand-in for protobuf's array output stream (obfuscated name), over Tink's shaded CodedOutputStream.
package com.google.protobuf

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream

class f_2(size: Int, bytes: ByteArray) {
    @JvmField val out: CodedOutputStream = CodedOutputStream.newInstance(bytes, 0, size)

    /** How many bytes are written so far. */
    val f: Int get() = out.totalBytesWritten
}
