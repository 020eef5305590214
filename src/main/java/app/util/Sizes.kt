/*
 * Packs a width and height as two floats into one Long through Rects.pack; each Int becomes a
 * Float first.
 */
package app.util

import app.geometry.Rects

object Sizes {
    /** A size of [width] x [height] packed as two floats. */
    @JvmStatic
    fun packSize(width: Int, height: Int): Long = Rects.pack(width.toFloat(), height.toFloat())
}
