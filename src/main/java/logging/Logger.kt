/*
 * Writes a line to the Android debug log under one fixed tag.
 */
package logging

import android.util.Log

object Logger {
    fun log(line: String) {
        Log.d("Logger", line)
    }
}
