package insets

import android.view.View

typealias SystemInsets = android.view.WindowInsets

interface InsetsListener {
    fun onApplyInsets(view: View, insets: SystemInsets?): SystemInsets?
}
