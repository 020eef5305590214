/*
 * Packs an x/y offset with the same bit layout as Rects.pack, so Rects.first and second read it
 * back.
 */
package app.position

import app.geometry.Rects

/** An offset packs x's float bits in the high 32 bits and y's in the low 32. */
object Offsets {
    fun pack(x: Float, y: Float): Long = Rects.pack(x, y)
}
