/*
 * Decides whether a server info alert should be shown, keeping dismissals and first-shown
 * timestamps as JSON strings in SharedPreferences. initialize must run before any other method
 * that reads or writes preferences. shouldShowAlert hides alerts without a type and shows alerts
 * without an id without recording anything. Tracked alerts are hidden once dismissed or once their
 * duration has passed since first display. Dismissal records also control whether a confirmation
 * dialog is offered, and cleanupOldAlerts drops the stored records of alerts other than the
 * current one.
 */
package ru.telviren.android.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import ru.telviren.android.api.models.InfoAlert

object AlertManager {

    private const val TAG = "AlertManager"

    /** The banner colour of an alert type: errors red, warnings orange, successes green, others blue. */
    fun getPriorityColor(type: String?): androidx.compose.ui.graphics.Color = when (type) {
        "error", "critical" -> androidx.compose.ui.graphics.Color(0xFFFF3B30)
        "warning" -> androidx.compose.ui.graphics.Color(0xFFFF9500)
        "success" -> androidx.compose.ui.graphics.Color(0xFF34C759)
        else -> androidx.compose.ui.graphics.Color(0xFF007AFF)
    }
    private const val PREFS_NAME = "alert_manager"
    private const val KEY_DISMISSED_ALERTS = "dismissedAlerts"
    private const val KEY_FIRST_SHOWN = "firstShownAlerts"
    private const val KEY_GLOBAL_NEVER_ASK = "globalNeverAskOnAlertDismiss"

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Stored as a JSON list; dismissAlert keeps at most one entry per alertId by removing any
     * earlier entry before adding.
     */
    @Serializable
    data class DismissedAlert(
        val alertId: String,
        val firstShownAt: Long,
        val dismissedAt: Long,
        val neverAskOnDismiss: Boolean
    )

    fun initialize(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun resetGlobalNeverAskFlag() {
        prefs.edit().remove(KEY_GLOBAL_NEVER_ASK).apply()
    }

    /**
     * Checks run in order: dismissed, then expired. The first-shown time is recorded only when the
     * alert will be shown, so the expiry clock starts at first display and later calls never move
     * it.
     */
    fun shouldShowAlert(info: InfoAlert): Boolean {
        if (info.type.isNullOrEmpty()) return false

        val id = info.id
        if (id.isNullOrEmpty()) {
            return true
        }

        if (isAlertDismissed(id)) return false

        val minutes = info.durationMinutes
        if (minutes != null && isAlertExpired(id, minutes.toInt())) {
            return false
        }

        registerFirstShown(id)
        return true
    }

    fun shouldShowDismissDialog(alertId: String): Boolean {
        // Once any dismissal sets never-ask, the dialog is suppressed for every alert until
        // resetGlobalNeverAskFlag clears the flag.
        if (prefs.getBoolean(KEY_GLOBAL_NEVER_ASK, false)) return false
        return getDismissedAlerts().firstOrNull { it.alertId == alertId }?.neverAskOnDismiss != true
    }

    fun dismissAlert(alertId: String, neverAskOnDismiss: Boolean = false) {
        val current = getDismissedAlerts().toMutableList()
        // An alert dismissed before it was ever registered counts as first shown now.
        val firstShownAt = getFirstShownDate(alertId) ?: System.currentTimeMillis()

        val dismissed = DismissedAlert(
            alertId = alertId,
            firstShownAt = firstShownAt,
            dismissedAt = System.currentTimeMillis(),
            neverAskOnDismiss = neverAskOnDismiss
        )

        current.removeAll { it.alertId == alertId }
        current.add(dismissed)
        saveDismissedAlerts(current)

        if (neverAskOnDismiss) {
            prefs.edit().putBoolean(KEY_GLOBAL_NEVER_ASK, true).apply()
        }
    }

    fun cleanupOldAlerts(currentAlertId: String?) {
        val dismissed = getDismissedAlerts().toMutableList()
        val firstShown = getFirstShownDates().toMutableMap()

        // A non-null id keeps only that alert's records; null wipes both stores.
        if (currentAlertId != null) {
            dismissed.removeAll { it.alertId != currentAlertId }
            firstShown.keys.removeAll { it != currentAlertId }
        } else {
            dismissed.clear()
            firstShown.clear()
        }

        saveDismissedAlerts(dismissed)
        saveFirstShownDates(firstShown)
    }

    fun getTimeUntilExpiration(alertId: String, durationMinutes: Int): Long? {
        val firstShown = getFirstShownDate(alertId) ?: return null
        // For example, 30 minutes becomes 30 * 60 * 1000 = 1,800,000 ms after first display. The
        // result is clamped at 0 once past, and is null if the alert was never shown.
        val expirationTime = firstShown + durationMinutes * 60 * 1000L
        val remaining = expirationTime - System.currentTimeMillis()
        return if (remaining > 0L) remaining else 0L
    }

    private fun isAlertDismissed(alertId: String): Boolean =
        getDismissedAlerts().any { it.alertId == alertId }

    private fun isAlertExpired(alertId: String, durationMinutes: Int): Boolean {
        // With no recorded first display the alert counts as not expired; expiry needs the current
        // time strictly past the deadline.
        val firstShown = getFirstShownDate(alertId) ?: return false
        val expirationTime = firstShown + durationMinutes * 60 * 1000L
        return System.currentTimeMillis() > expirationTime
    }

    private fun registerFirstShown(alertId: String) {
        val dates = getFirstShownDates().toMutableMap()
        if (dates.containsKey(alertId)) return

        dates[alertId] = System.currentTimeMillis()
        saveFirstShownDates(dates)
    }

    private fun getDismissedAlerts(): List<DismissedAlert> {
        // Missing or unparsable data reads as empty, so alerts then look undismissed.
        val stored = prefs.getString(KEY_DISMISSED_ALERTS, null) ?: return emptyList()
        return try {
            json.decodeFromString(stored)
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Encoding errors are swallowed, and apply writes asynchronously, so a failed save leaves the
     * previous list in place.
     */
    private fun saveDismissedAlerts(alerts: List<DismissedAlert>) {
        try {
            val stored = json.encodeToString(alerts)
            prefs.edit().putString(KEY_DISMISSED_ALERTS, stored).apply()
        } catch (_: Exception) {
        }
    }

    private fun getFirstShownDates(): Map<String, Long> {
        val stored = prefs.getString(KEY_FIRST_SHOWN, null) ?: return emptyMap()
        return try {
            json.decodeFromString(stored)
        } catch (_: Exception) {
            emptyMap()
        }
    }

    private fun saveFirstShownDates(dates: Map<String, Long>) {
        try {
            val stored = json.encodeToString(dates as Map<String, Long>)
            prefs.edit().putString(KEY_FIRST_SHOWN, stored).apply()
        } catch (_: Exception) {
        }
    }

    private fun getFirstShownDate(alertId: String): Long? =
        getFirstShownDates()[alertId]
}
