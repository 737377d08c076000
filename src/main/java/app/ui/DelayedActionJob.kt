package app.ui

import android.content.Context
import kotlinx.coroutines.delay

/**
 * Отложенное действие: ждёт задержку, затем выполняет probe. Ошибки глотаются.
 */
class DelayedActionJob(
    private val delayMillis: Long,
    private val context: Context,
) {
    suspend fun run() {
        // A zero or negative delay runs the probe immediately.
        if (delayMillis > 0) delay(delayMillis)
        // The probe result and any thrown error are discarded.
        try { NetworkProbe.probeIpv6(context) } catch (e: Throwable) { e.toString() }
    }
}
