package logging

import android.util.Log

object MessageRouter {
    fun log(line: String) {
        Log.d("MessageRouter", line)
    }
}
