package model

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.google.protobuf.f_2
import com.google.protobuf.p_2

/** A message: package name (field 1) and version code (field 2). */
class ApplicationInfo(@JvmField val packageName: String, @JvmField val versionCode: Int) : p_2() {
    override fun h(schema: Any?): Int =
        CodedOutputStream.computeStringSize(1, packageName) + CodedOutputStream.computeInt32Size(2, versionCode)

    override fun i(output: f_2) {
        output.out.writeString(1, packageName)
        output.out.writeInt32(2, versionCode)
    }
}
