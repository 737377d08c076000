package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Timestamp of the last time the push token was sent.
 *
 * Defaults to 0 (= never) while the preference is unset.
 */
class UserKnobsFlowMap14(private val `$this_map`: Flow<Preferences>) : Flow<Long> {
    /**
     * Emits one Long per preferences snapshot. Consecutive equal values are not filtered out here.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        `$this_map`.collect(UserKnobsFlowMap14Collector(collector))
    }
}
