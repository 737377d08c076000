/*
 * Reads the notification-permission denial count from each preferences snapshot.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationPermissionDeniedCountFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An absent key counts as zero, so collectors always receive a non-null count.
        upstream.collect { collector.emit(it[UserKnobs.NOTIFICATION_PERMISSION_DENIED_COUNT] ?: 0) }
    }
}
