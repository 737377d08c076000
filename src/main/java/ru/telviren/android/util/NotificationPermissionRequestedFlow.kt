/*
 * Reads the flag written by putNotificationPermissionRequested from each preferences snapshot.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationPermissionRequestedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A flag that was never written reads as false, so collectors need no null check.
        upstream.collect { collector.emit(it[UserKnobs.NOTIFICATION_PERMISSION_REQUESTED] ?: false) }
    }
}
