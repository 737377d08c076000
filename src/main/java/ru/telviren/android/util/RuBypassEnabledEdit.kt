/*
 * Sets the key outright: false is stored rather than removing it.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.MutablePreferences

/** Stores the ru-bypass switch. */
internal fun MutablePreferences.putRuBypassEnabled(enabled: Boolean) {
    this[UserKnobs.RU_BYPASS_ENABLED] = enabled
}
