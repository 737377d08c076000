/*
 * Reads the last server IP out of each upstream preferences snapshot.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastServerIpFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Null while unset; every snapshot emits, even an unchanged one.
        upstream.collect { collector.emit(it[UserKnobs.LAST_SERVER_IP]) }
    }
}
