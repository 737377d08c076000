package ru.telviren.android.util

import androidx.datastore.preferences.core.MutablePreferences

/** Stores the set of running tunnel names; an empty set removes the key. */
internal fun MutablePreferences.putRunningTunnels(runningTunnels: Set<String>) {
    // Removing on empty makes later reads return null, not an empty set.
    if (runningTunnels.isEmpty()) remove(UserKnobs.RUNNING_TUNNELS) else this[UserKnobs.RUNNING_TUNNELS] = runningTunnels
}
