package ru.telviren.android.util

import androidx.datastore.preferences.core.MutablePreferences

/** Stores whether the notification permission has been requested. */
internal fun MutablePreferences.putNotificationPermissionRequested(requested: Boolean) {
    // Overwrites any earlier value; readers treat a missing key as false.
    this[UserKnobs.NOTIFICATION_PERMISSION_REQUESTED] = requested
}
