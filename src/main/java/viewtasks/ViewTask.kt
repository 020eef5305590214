/*
 * Runnable that asks the input method manager to show the soft keyboard for one view.
 */
package viewtasks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows the soft keyboard for [view]; [kind] only tells construction sites apart. */
class ViewTask(kind: Int, private val view: View) : Runnable {
    override fun run() {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 sets neither SHOW_IMPLICIT nor SHOW_FORCED.
        manager.showSoftInput(view, 0)
    }
}
