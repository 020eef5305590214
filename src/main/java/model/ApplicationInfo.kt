/*
 * Hand-written protobuf message with two fields. The size calculation and the write must agree
 * field by field, so both handle field 1 and then field 2.
 */
package model

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.google.protobuf.AbstractMessageLite

/** A message: package name (field 1) and version code (field 2). */
class ApplicationInfo(@JvmField val packageName: String, @JvmField val versionCode: Int) : AbstractMessageLite() {
    override fun getSerializedSize(schema: Any?): Int =
        CodedOutputStream.computeStringSize(1, packageName) + CodedOutputStream.computeInt32Size(2, versionCode)

    override fun writeTo(output: CodedOutputStream) {
        output.writeString(1, packageName)
        output.writeInt32(2, versionCode)
    }
}
