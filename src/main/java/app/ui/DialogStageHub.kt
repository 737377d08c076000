package app.ui

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The toast currently shown by the overlay (DedToastHost). A new toast replaces the current one and
 * is cleared again after its duration.
 */
object DialogStageHub {
    var state: DialogState? by mutableStateOf(null)
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val clear = Runnable { state = null }

    /** Shows the toast; callable from any thread. */
    @JvmStatic
    fun show(toast: DialogState) {
        handler.post {
            handler.removeCallbacks(clear)
            state = toast
            handler.postDelayed(clear, toast.durationMs)
        }
    }
}
