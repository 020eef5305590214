/*
 * Provides a channel that hands dropped elements to a callback, and a marker for empty cells.
 */
package app.ui.lambda

/**
 * The marker is a fresh object equal only to itself, so no element, null included, can be mistaken
 * for it.
 */
object ChannelSymbols {
    /** Stands for "no element" in a channel cell. */
    @JvmField
    val EMPTY_MARKER = Any()
}

/** A channel whose elements, when dropped unsent, go to [onUndeliveredElement]. */
class ElementChannel(@JvmField val onUndeliveredElement: (Any?) -> Unit)
