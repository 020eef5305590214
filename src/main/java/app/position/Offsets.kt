package app.position

/** An offset packs x's float bits in the high 32 bits and y's in the low 32. */
object Offsets {
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    fun x(offset: Long) = Float.fromBits((offset shr 32).toInt())

    fun y(offset: Long) = Float.fromBits(offset.toInt())
}
