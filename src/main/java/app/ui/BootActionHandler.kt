/*
 * Saves or restores tunnel state around device boot and shutdown, but only when the backend is a
 * WgQuickBackend; other backends and other action strings do nothing.
 */
package app.ui

import ru.telviren.android.backend.WgQuickBackend

class BootActionHandler(private val action: String) {

    suspend fun invoke() {
        val awaitBackend = AppContext.getBackend()
        if (awaitBackend is WgQuickBackend) {
            val tunnelManager = AppContext.getTunnelManager()
            if (action == "android.intent.action.BOOT_COMPLETED") {
                // The restore is logged before it runs.
                AnalyticsLogger.logEvent("boot_restore", emptyMap<String, String>())
                tunnelManager.restoreState(false)
            } else if (action == "android.intent.action.ACTION_SHUTDOWN") {
                tunnelManager.saveState()
            }
        }
    }
}
