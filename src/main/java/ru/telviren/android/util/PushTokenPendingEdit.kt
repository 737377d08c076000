package ru.telviren.android.util

import androidx.datastore.preferences.core.MutablePreferences

/** Stores the pending push token; null removes the key. */
internal fun MutablePreferences.putPushTokenPending(token: String?) {
    // Removing the key makes later reads return null, not a stale token.
    if (token == null) remove(UserKnobs.PUSH_TOKEN_PENDING) else this[UserKnobs.PUSH_TOKEN_PENDING] = token
}
