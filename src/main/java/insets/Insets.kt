/*
 * Callback that gets the window insets for a view and returns the insets to pass on.
 */
package insets

import android.view.View
import android.view.WindowInsets

interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsets?): WindowInsets?
}
