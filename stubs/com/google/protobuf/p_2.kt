// Stand-in for protobuf's message base class (obfuscated name): a message that knows its size and writes itself.
package com.google.protobuf

abstract class p_2 {
    /** The encoded size in bytes; the argument is unused. */
    abstract fun h(schema: Any?): Int

    abstract fun i(output: f_2)
}
