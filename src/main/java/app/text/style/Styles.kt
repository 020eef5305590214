/*
 * Defines text decorations as bit masks, and a foreground that is a packed colour or a brush with
 * alpha.
 */
package app.text.style

import app.graphics.Brush
import app.graphics.ColorValue

/** A set of line decorations as bits. */
class TextDecoration(@JvmField val mask: Int) {
    companion object {
        @JvmField
        val NONE = TextDecoration(0)

        @JvmField
        val UNDERLINE = TextDecoration(1)

        @JvmField
        val LINE_THROUGH = TextDecoration(2)
    }
}

/** How text is coloured: a packed colour, or a [Brush] at an alpha. */
open class Foreground(private val color: Long, private val brush: Brush? = null, private val alpha: Float = 1f) {
    fun color() = color

    fun brush() = brush

    fun alpha() = alpha
}

/**
 * SpanStyle.merge tests for this object by identity, so only it inherits. A new Foreground built
 * with ColorValue.UNSPECIFIED would override.
 */
object UnspecifiedForeground : Foreground(ColorValue.UNSPECIFIED, null, Float.NaN)
