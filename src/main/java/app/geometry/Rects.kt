/*
 * Packs two floats into one Long by their raw bits and reads them back, and builds a Rect from a
 * packed offset and size.
 */
package app.geometry

/** An axis-aligned rectangle in pixels. */
class Rect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)

/**
 * pack masks b's bits, because a negative b would otherwise sign-extend and overwrite a's half.
 */
object Rects {
    /** Packs two floats into a Long: [a] in the high 32 bits, [b] in the low 32. */
    @JvmStatic
    fun pack(a: Float, b: Float): Long =
        (a.toRawBits().toLong() shl 32) or (b.toRawBits().toLong() and 0xffffffffL)

    @JvmStatic
    fun first(packed: Long) = Float.fromBits((packed shr 32).toInt())

    @JvmStatic
    fun second(packed: Long) = Float.fromBits(packed.toInt())

    @JvmStatic
    fun fromOffsetAndSize(offset: Long, size: Long): Rect {
        val x = first(offset)
        val y = second(offset)
        // Example: offset (10, 20) and size (30, 40) give left 10, top 20, right 40, bottom 60.
        return Rect(x, y, x + first(size), y + second(size))
    }
}
