/*
 * Stores the time of the first onboarding display in AppPreferences and logs an onboarding_shown
 * analytics event only on that first show.
 */
package ru.telviren.android.activity

import android.content.Context
import app.ui.AnalyticsLogger

internal class OnboardingShownAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        // Any preferences error yields false, so no event is logged.
        runCatching {
            val sp = activity.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
            if (sp.getLong("onboarding_shown_at", 0) == 0L) {
                sp.edit().putLong("onboarding_shown_at", System.currentTimeMillis()).apply()
                true
            } else false
        }.getOrDefault(false).let { firstShow ->
            if (firstShow) runCatching {
                // Logging failures are caught and do not reach the caller.
                AnalyticsLogger.logEvent(
                    "onboarding_shown",
                    emptyMap<String, String>(),
                )
            }.onFailure { it.message }
        }
    }
}
