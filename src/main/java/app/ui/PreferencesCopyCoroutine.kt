package app.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Создаёт изменяемую копию настроек, применяет к ней [action] и возвращает её.
 */
internal suspend fun copyPreferences(
    prefs: Preferences,
    action: suspend (MutablePreferences) -> Unit
): Preferences {
    // prefs is left unchanged; the mutated copy is returned as Preferences.
    val snapshot = prefs.toMutablePreferences()
    action(snapshot)
    return snapshot
}
