/*
 * Lays out and draws text and defines its styling model. TextRange packs a range into a Long, and
 * SpanStyle layers styles. MultiParagraph wraps a StaticLayout, and its paint functions prepare
 * the paragraph's one TextPaint for a brush or a plain colour before drawing. Every draw reuses
 * that paint, so each call resets the shader, shadow, decorations and style it depends on.
 */
package app.text

import android.graphics.Color
import android.graphics.Path
import android.text.StaticLayout
import android.text.TextPaint
import app.drawing.DrawCanvas
import app.drawing.DrawStyle
import app.drawing.FillStyle
import app.graphics.Brush
import app.graphics.ColorValue
import app.graphics.Shadow
import app.text.style.Foreground
import app.text.style.TextDecoration
import app.text.style.UnspecifiedForeground
import kotlin.math.roundToInt

/** A text range packed as start (high 32 bits) and end (low 32 bits). */
class TextRange(@JvmField val packed: Long) {
    /**
     * end is masked so a negative end cannot sign-extend over start; TextRange(3, 7) packs 3 high
     * and 7 low.
     */
    constructor(start: Int, end: Int) : this((start.toLong() shl 32) or (end.toLong() and 0xffffffffL))

    companion object {
        // start and end give the smaller and larger index, so TextRange(7, 3) has start 3 and end
        // 7; collapsed compares the raw halves.
        @JvmStatic
        fun start(packed: Long) = minOf((packed shr 32).toInt(), packed.toInt())

        @JvmStatic
        fun end(packed: Long) = maxOf((packed shr 32).toInt(), packed.toInt())

        @JvmStatic
        fun collapsed(packed: Long) = (packed shr 32).toInt() == packed.toInt()
    }
}

class AnnotatedString(@JvmField val text: String) {
    /** Collects styles over ranges of a text being built. */
    class Builder {
        @JvmField
        val styles = ArrayList<StyledRange>()

        /**
         * Styles are appended in call order and never merged here; overlapping ranges stay
         * separate entries.
         */
        fun addStyle(style: SpanStyle, start: Int, end: Int) {
            styles.add(StyledRange(style, start, end))
        }
    }
}

/** An annotation [item] over [start] until [end]. */
class StyledRange(@JvmField val item: Any?, @JvmField val start: Int, @JvmField val end: Int)

/** Character styling; null fields (and an unspecified foreground) inherit when merged. */
class SpanStyle(
    @JvmField val foreground: Foreground = UnspecifiedForeground,
    @JvmField val textDecoration: TextDecoration? = null,
    @JvmField val shadow: Shadow? = null,
    @JvmField val drawStyle: DrawStyle? = null,
) {
    /** This style with [other]'s set fields laid over it. */
    fun merge(other: SpanStyle?): SpanStyle = if (other == null) this else SpanStyle(
        if (other.foreground !== UnspecifiedForeground) other.foreground else foreground,
        other.textDecoration ?: textDecoration,
        other.shadow ?: shadow,
        other.drawStyle ?: drawStyle,
    )
}

class TextStyle(@JvmField val spanStyle: SpanStyle) {
    /**
     * Gives ColorValue.UNSPECIFIED when the span's foreground is the unspecified one.
     */
    fun color() = spanStyle.foreground.color()
}

/**
 * The plain style and one style per link interaction state; any of them may be null.
 */
class TextLinkStyles(
    @JvmField val style: SpanStyle?,
    @JvmField val focusedStyle: SpanStyle?,
    @JvmField val hoveredStyle: SpanStyle?,
    @JvmField val pressedStyle: SpanStyle?,
)

class LinkAnnotation(private val styles: TextLinkStyles?) {
    fun styles() = styles
}

/** What a text layout was made from; [overflow] 1 clips, 2 ellipsizes, 3 stays visible. */
class TextLayoutInput(@JvmField val style: TextStyle, @JvmField val overflow: Int)

/** A laid-out text; [size] packs the layout's width (high 32 bits) and height (low 32) in pixels. */
class TextLayoutResult(
    @JvmField val layoutInput: TextLayoutInput,
    @JvmField val multiParagraph: MultiParagraph,
    @JvmField val size: Long,
) {
    /**
     * Each call fills a new Path with the layout's selection shape for offsets start to end, in
     * layout coordinates.
     */
    fun pathForRange(start: Int, end: Int) = Path().also { multiParagraph.layout.getSelectionPath(start, end, it) }
}

/** Text laid out [maxWidth] pixels wide; [height] covers at most [maxLines] lines. */
class MultiParagraph(text: String, @JvmField val paint: TextPaint, maxWidth: Int, maxLines: Int) {
    /**
     * Only width limits the layout, so every line is laid out; height and didExceedMaxLines apply
     * maxLines afterwards.
     */
    @JvmField
    val layout: StaticLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxWidth).build()
    val width = maxWidth.toFloat()
    val didExceedMaxLines = layout.lineCount > maxLines
    /**
     * Example: 5 lines with maxLines 3 give didExceedMaxLines true and the bottom of line index 2
     * as height; 2 lines use line index 1.
     */
    val height = layout.getLineBottom(minOf(layout.lineCount, maxLines) - 1).toFloat()

    companion object {
        @JvmStatic
        fun paintWithBrush(
            paragraph: MultiParagraph,
            canvas: DrawCanvas,
            brush: Brush,
            alpha: Float,
            shadow: Shadow,
            decoration: TextDecoration,
            drawStyle: DrawStyle,
        ) {
            // With a shader set, the paint's colour adds only its alpha, so black is set first and
            // alpha after it; the other order would reset alpha to 255. Example: alpha 0.5 gives
            // 127.5, rounded to 128.
            paragraph.paint.color = Color.BLACK
            paragraph.paint.alpha = (alpha * 255f).roundToInt()
            paragraph.paint.shader = brush.shader
            draw(paragraph, canvas, shadow, decoration)
        }

        /** An unspecified [color] keeps the paint's colour. */
        @JvmStatic
        fun paintWithColor(
            paragraph: MultiParagraph,
            canvas: DrawCanvas,
            color: Long,
            shadow: Shadow,
            decoration: TextDecoration,
            drawStyle: DrawStyle,
        ) {
            // Clearing the shader first stops a brush left by an earlier paintWithBrush on the
            // same paint from overriding the colour.
            paragraph.paint.shader = null
            if (color != ColorValue.UNSPECIFIED) paragraph.paint.color = ColorValue.toArgb(color)
            draw(paragraph, canvas, shadow, decoration)
        }

        private fun draw(paragraph: MultiParagraph, canvas: DrawCanvas, shadow: Shadow, decoration: TextDecoration) {
            val paint = paragraph.paint
            // Shadow.NONE is matched by identity, so only that instance clears the layer; any
            // other Shadow, even with zero offsets and blur, sets one.
            if (shadow === Shadow.NONE) {
                paint.clearShadowLayer()
            } else {
                paint.setShadowLayer(shadow.blurRadius, shadow.dx, shadow.dy, ColorValue.toArgb(shadow.color))
            }
            // Both flags are set or cleared on every draw: mask 3 turns on underline and
            // strike-through, mask 0 turns both off.
            paint.isUnderlineText = decoration.mask and TextDecoration.UNDERLINE.mask != 0
            paint.isStrikeThruText = decoration.mask and TextDecoration.LINE_THROUGH.mask != 0
            // The style is set on every draw, so a stroke style left on the shared paint does not
            // carry over.
            paint.style = android.graphics.Paint.Style.FILL
            paragraph.layout.draw(canvas.nativeCanvas)
        }
    }
}
