/*
 * Holds a text selection and its mode; the companion's updateSelection moves one handle of the
 * stored range. Under Word adjustment the index is pushed outward across letters and digits, so
 * the selection grows to whole words. The new range is both stored and returned.
 */
package selection

import config.SelectionAdjustment
import layoutmodel.LayoutHandle
import text.SelectionMode
import textrange.TextRange

class SelectionManager(var selection: TextRange) {
    var mode: SelectionMode? = null
        private set

    fun setMode(mode: SelectionMode) {
        this.mode = mode
    }

    companion object {
        /**
         * Moves the start or end handle of the manager's selection to [index] in [position]'s text,
         * snapped out to the word's edge under Word adjustment, and stores and returns the new range.
         */
        fun updateSelection(
            manager: SelectionManager, position: LayoutHandle, index: Long, isStartHandle: Boolean,
            isTouch: Boolean, adjustment: SelectionAdjustment, force: Boolean
        ): TextRange {
            val text = position.text
            var at = index.toInt()
            if (adjustment == SelectionAdjustment.Word) {
                // In hello world, a start handle at 3 walks back to 0 and an end handle at 3 walks
                // forward to 5. Both walks stop at the text's bounds.
                if (isStartHandle) while (at > 0 && text[at - 1].isLetterOrDigit()) at--
                else while (at < text.length && text[at].isLetterOrDigit()) at++
            }
            val old = manager.selection
            // The opposite end is kept as it was, so when one handle passes the other the range
            // comes out with start greater than end.
            manager.selection = if (isStartHandle) TextRange(at, old.end) else TextRange(old.start, at)
            return manager.selection
        }
    }
}
