/*
 * Defines the preference keys for the user's settings, read-only flows over the application's
 * preferences DataStore, and suspend setters. Each flow property is a getter, so every read builds
 * a new flow over the current `data`. Every setter goes through the private `edit`, so each call
 * is one DataStore edit.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.telviren.android.Application

/**
 * The user's settings in the application's preferences DataStore: the keys, a flow per setting
 * (the *Flow and UserKnobsFlowMap* classes) and a setter per setting (the put* edits).
 */
object UserKnobs {
    val DARK_THEME = booleanPreferencesKey("dark_theme")
    val ENABLE_KERNEL_MODULE = booleanPreferencesKey("enable_kernel_module")
    val MULTIPLE_TUNNELS = booleanPreferencesKey("multiple_tunnels")
    val RESTORE_ON_BOOT = booleanPreferencesKey("restore_on_boot")
    /**
     * Holds the names of the tunnels that were up. TunnelManager.saveState writes it through
     * putRunningTunnels, and restoreState reads it to bring those tunnels back.
     */
    val RUNNING_TUNNELS = stringSetPreferencesKey("enabled_configs")
    val RU_BYPASS_ENABLED = booleanPreferencesKey("ru_bypass_enabled")
    val GEOP_ALLOWED_BY_BACKEND = booleanPreferencesKey("geop_allowed_by_backend")
    val SMART_MODE_DONT_ASK = booleanPreferencesKey("smart_mode_dont_ask")
    val LAST_SERVER_IP = stringPreferencesKey("last_server_ip")
    val NOTIFICATION_PERMISSION_REQUESTED = booleanPreferencesKey("notification_permission_requested")
    val NOTIFICATION_PERMISSION_DENIED_COUNT = intPreferencesKey("notification_permission_denied_count")
    val LAST_PUSH_TOKEN = stringPreferencesKey("last_push_token")
    val LAST_PUSH_TOKEN_SENT_TIME = longPreferencesKey("last_push_token_sent_time")
    val PUSH_TOKEN_PENDING = stringPreferencesKey("push_token_pending")

    /**
     * Looked up through Application.get() on every access instead of being kept in a field.
     */
    private val data get() = Application.get().appState.data

    /**
     * Runs the block inside a single DataStore edit, so each setter's changes are written
     * together.
     */
    private suspend fun edit(block: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) {
        Application.get().appState.edit { block(it) }
    }

    /**
     * TunnelManager.restoreState takes the first value of this flow to decide whether tunnels come
     * back after boot unless forced.
     */
    val restoreOnBoot: Flow<Boolean> get() = UserKnobsFlowMap4(data)
    val ruBypassEnabled: Flow<Boolean> get() = UserKnobsFlowMap5(data)
    /**
     * Nullable, so a key that was never written stays apart from a stored false.
     */
    val geopAllowedByBackend: Flow<Boolean?> get() = data.map { it[GEOP_ALLOWED_BY_BACKEND] }
    val smartModeDontAsk: Flow<Boolean> get() = UserKnobsFlowMap6(data)
    val notificationPermissionRequested: Flow<Boolean> get() = NotificationPermissionRequestedFlow(data)
    val notificationPermissionDeniedCount: Flow<Int> get() = NotificationPermissionDeniedCountFlow(data)
    val lastPushToken: Flow<String?> get() = LastPushTokenFlow(data)
    val lastPushTokenSentTime: Flow<Long> get() = UserKnobsFlowMap14(data)
    val pushTokenPending: Flow<String?> get() = UserKnobsFlowMap15(data) as Flow<String?>

    suspend fun setRuBypassEnabled(enabled: Boolean) = edit { it.putRuBypassEnabled(enabled) }

    suspend fun setSmartModeDontAsk(value: Boolean) = edit { it.putSmartModeDontAsk(value) }

    suspend fun setNotificationPermissionRequested(requested: Boolean) =
        edit { it.putNotificationPermissionRequested(requested) }

    /**
     * The read and the write happen in the same edit, so the count cannot change between them. A
     * missing key counts as 0: absent becomes 1, then 1 becomes 2.
     */
    suspend fun incrementNotificationPermissionDeniedCount() =
        edit { it[NOTIFICATION_PERMISSION_DENIED_COUNT] = (it[NOTIFICATION_PERMISSION_DENIED_COUNT] ?: 0) + 1 }

    /**
     * Removes the key instead of writing 0, so the next increment starts again at 1.
     */
    suspend fun resetNotificationPermissionDeniedCount() = edit { it.remove(NOTIFICATION_PERMISSION_DENIED_COUNT) }

    /**
     * A null token removes the key instead of storing an empty value.
     */
    suspend fun setLastPushToken(token: String?) =
        edit { if (token == null) it.remove(LAST_PUSH_TOKEN) else it[LAST_PUSH_TOKEN] = token }

    suspend fun setLastPushTokenSentTime(time: Long) = edit { it[LAST_PUSH_TOKEN_SENT_TIME] = time }

    suspend fun setPushTokenPending(token: String?) = edit { it.putPushTokenPending(token) }
}
