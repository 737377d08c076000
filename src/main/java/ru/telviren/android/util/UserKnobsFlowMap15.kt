package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Push token pending state, as stored (may be null when unset).
 */
class UserKnobsFlowMap15(private val `$this_map`: Flow<Preferences>) : Flow<Any?> {
    /**
     * Emits the stored value unchanged, so collectors must handle null when the key is unset.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        `$this_map`.collect(UserKnobsFlowMap15Collector(collector))
    }
}
