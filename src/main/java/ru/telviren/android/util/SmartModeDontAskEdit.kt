package ru.telviren.android.util

import androidx.datastore.preferences.core.MutablePreferences

/** Stores the Smart-Mode "don't ask" flag. */
internal fun MutablePreferences.putSmartModeDontAsk(value: Boolean) {
    // False is stored explicitly rather than removed, overwriting any earlier value.
    this[UserKnobs.SMART_MODE_DONT_ASK] = value
}
