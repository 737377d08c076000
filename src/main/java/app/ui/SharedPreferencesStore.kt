package app.ui

import android.content.SharedPreferences

/**
 * Long values kept in SharedPreferences under a key prefix, so several stores can share one file.
 */
class SharedPreferencesStore(
    private val prefs: SharedPreferences,
    private val trackStringSet: Boolean,
    private val prefix: String,
) {
    fun getLong(key: String, default: Long): Long = prefs.getLong(prefix + key, default)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(prefix + key, value).apply()
    }
}
