// Stand-in for the material app bar: a LinearLayout that keeps the window insets it was given.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.WindowInsets
import android.widget.LinearLayout

class AppBarLayout(context: Context) : LinearLayout(context) {
    /** The last insets taken, or null when the bar does not fit system windows. */
    var lastInsets: WindowInsets? = null

    /** What is drawn over the status bar, or null. */
    var statusBarForeground: Drawable? = null

    val topInset: Int
        get() = lastInsets?.getInsets(WindowInsets.Type.systemBars())?.top ?: 0
}
