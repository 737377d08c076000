/*
 * Asks the API for an app update, drops one that is unavailable, has a blank url or was already
 * dismissed, and publishes the result to UpdateManager.availableUpdate. Any exception is logged as
 * a network error, and UpdateManager.isChecking is reset whatever the outcome.
 */
package app.ui

import android.content.Context
import ru.telviren.android.api.models.AppUpdate
import ru.telviren.android.api.models.AppUpdateResponse

class AppUpdateCheck(private val context: Context) {
    suspend fun run() {
        try {
            try {
                val repo = ApiClient.getInstance(context)
                // Any result other than Success becomes null, so a failed check publishes no
                // update.
                val resp: AppUpdateResponse? = when (val r = repo.checkAppUpdate()) {
                    is Success -> r.value
                    else -> null
                }
                var update: AppUpdate? = resp?.update

                if (update != null && (!update.available || update.url.isBlank())) update = null
                // drop an update whose id the user has already dismissed
                if (update != null && !update.required) {
                    val prefs = context.getSharedPreferences("app_update_manager", Context.MODE_PRIVATE)
                    val dismissedId = prefs.getString("dismissed_update_id", null)
                    if (dismissedId == update.id) update = null
                }

                // A null value is also written, which clears any previously published update.
                UpdateManager.availableUpdate.value = update

                if (update != null) {
                    mapOf("level" to update.level)
                    // Level "hard" is logged with ui "screen"; every other level is logged with
                    // "banner".
                    AnalyticsLogger.logEvent(
                        "update_ui_decided",
                        mapOf(
                            "level" to update.level,
                            "ui" to if (update.level == "hard") "screen" else "banner",
                        ),
                    )
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkErrorDefaults("check_version_app_new", message = e.message)
            }
        } finally {
            // The flag is reset after success, a caught exception or cancellation.
            UpdateManager.isChecking = false
        }
    }
}
