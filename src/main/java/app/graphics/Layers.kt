/*
 * Describes a layer's pivot as packed fractions, and a reusable layer scope whose defaults (alpha
 * 1, scale 1, centred origin) leave content unchanged.
 */
package app.graphics

/** A pivot point packed as two float fractions: x in the high 32 bits, y in the low 32. */
class TransformOrigin(val packed: Long) {
    companion object {
        /** The centre: 0.5, 0.5. */
        const val DEFAULT = 0x3F0000003F000000L
    }
}

interface GraphicsLayerScope

class ReusableLayerScope : GraphicsLayerScope {
    var alpha = 1f
    var scaleX = 1f
    var scaleY = 1f
    var transformOrigin = TransformOrigin.DEFAULT
}
