/*
 * Wraps one embedded Android view in a FrameLayout, which adds it as the only child at
 * construction.
 */
package app.ui.lambda

import android.content.Context
import android.widget.FrameLayout

/** Holds one embedded Android [view]; [isDrawingView] is true while the host draws it. */
class ViewHolderLayout(context: Context, val view: android.view.View) : FrameLayout(context) {
    var isDrawingView = false

    init {
        addView(view)
    }
}
