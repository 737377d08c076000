/*
 * Publishes the current time to nowMs about once a second, with each tick aligned to a whole
 * second.
 */
package app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

private class TimeTicker(
    private val nowMs: MutableLongState,
) {
    suspend fun run() {
        while (true) {
            nowMs.longValue = System.currentTimeMillis()
            delay(1000 - (nowMs.longValue % 1000))
        }
    }
}
