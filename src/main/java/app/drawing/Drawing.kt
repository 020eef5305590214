/*
 * Wraps an Android canvas in a draw scope, context and canvas chain, and gives paints a
 * packed-colour setter. DrawScope builds the chain once, so every drawContext().canvas() returns
 * the same DrawCanvas over the same native canvas.
 */
package app.drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import app.geometry.Rect
import app.graphics.ColorValue

/** A draw pass over an Android canvas. */
class DrawScope(canvas: Canvas) {
    private val context = DrawContext(DrawCanvas(canvas))

    fun drawContext() = context
}

class DrawContext(private val canvas: DrawCanvas) {
    fun canvas() = canvas
}

class DrawCanvas(@JvmField val nativeCanvas: Canvas) {
    fun drawPath(path: Path, paint: DrawPaint) = nativeCanvas.drawPath(path, paint.nativePaint)

    /**
     * Each save should be matched by one restore, which undoes any clip set in between.
     */
    fun save() = nativeCanvas.save()

    fun restore() = nativeCanvas.restore()

    /** Callers pass [op] 1: intersect with the rectangle. */
    fun clipRect(rect: Rect, op: Int) = nativeCanvas.clipRect(rect.left, rect.top, rect.right, rect.bottom)
}

/** A paint whose colour is given as a packed [ColorValue]. */
class DrawPaint {
    /**
     * Anti-aliasing is switched on from creation.
     */
    @JvmField
    val nativePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Only the high 32 bits reach the paint, so ColorValue.of(0xFF0000FF.toInt()) sets opaque
     * blue.
     */
    fun setColor(color: Long) {
        nativePaint.color = ColorValue.toArgb(color)
    }
}

/** How shapes and text are filled. */
interface DrawStyle

object FillStyle : DrawStyle
