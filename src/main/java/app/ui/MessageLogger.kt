package app.ui

import android.util.Log

/** Writes the home screen's server messages to the system log, each cut to the given length. */
object MessageLogger {
    fun logMessage(maxLength: Int, message: String) {
        Log.i("TelviRen/Home", message.take(maxLength))
    }
}
