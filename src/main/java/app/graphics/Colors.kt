/*
 * Packs ARGB colours into Longs and reads or changes their alpha. Also defines the brush, the
 * shadow and canvas access used by text drawing. Shadow.NONE is one shared instance that drawing
 * code tests by identity.
 */
package app.graphics

import android.graphics.Shader
import app.drawing.DrawCanvas

/** A colour packed into a Long: the ARGB int in the high 32 bits; [UNSPECIFIED] means none. */
class ColorValue(@JvmField val value: Long) {
    companion object {
        /**
         * of() leaves the low 32 bits zero, so no colour it builds equals this value; toArgb of it
         * gives 0.
         */
        const val UNSPECIFIED = 16L

        @JvmStatic
        fun of(argb: Int): Long = (argb.toLong() and 0xffffffffL) shl 32

        @JvmStatic
        fun toArgb(color: Long): Int = (color ushr 32).toInt()

        /**
         * ushr keeps the alpha byte unsigned, so 0x80 gives 128/255, about 0.5, not a negative
         * number.
         */
        @JvmStatic
        fun alpha(color: Long): Float = (toArgb(color) ushr 24) / 255f

        /**
         * Example: alpha 0.5 gives (127.5 + 0.5).toInt() = 128 as the new alpha byte, with the RGB
         * bits kept.
         */
        @JvmStatic
        fun withAlpha(color: Long, alpha: Float): Long =
            of(((alpha * 255f + 0.5f).toInt() shl 24) or (toArgb(color) and 0xffffff))
    }
}

/** A shader to fill with. */
class Brush(@JvmField val shader: Shader)

/** A text shadow: colour, offset and blur radius in pixels. */
class Shadow(@JvmField val color: Long, @JvmField val dx: Float, @JvmField val dy: Float, @JvmField val blurRadius: Float) {
    companion object {
        @JvmField
        val NONE = Shadow(ColorValue.UNSPECIFIED, 0f, 0f, 0f)
    }
}

object CanvasBridge {
    @JvmStatic
    fun nativeCanvas(canvas: DrawCanvas): android.graphics.Canvas = canvas.nativeCanvas
}
