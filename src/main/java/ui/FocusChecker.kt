/*
 * Check on a view that returns true or false.
 */
package ui

import android.view.View

fun interface FocusChecker { fun check(view: View): Boolean }
