// Stand-in for protobuf's message base class: a message that knows its size and writes itself to Tink's shaded CodedOutputStream.
package com.google.protobuf

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream

abstract class AbstractMessageLite {
    /** The encoded size in bytes; the argument is unused. */
    abstract fun getSerializedSize(schema: Any?): Int

    abstract fun writeTo(output: CodedOutputStream)
}
