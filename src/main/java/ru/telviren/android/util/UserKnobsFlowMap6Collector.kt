/*
 * Converts each Preferences snapshot into the smart-mode "don't ask" flag and passes it to the
 * wrapped collector.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable smart-mode "don't ask" flag, false when unset.
 */
class UserKnobsFlowMap6Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Boolean>) : FlowCollector<T> {
    /**
     * The cast throws for anything that is not Preferences, and a missing SMART_MODE_DONT_ASK key
     * emits false, so downstream never sees null.
     */
    override suspend fun emit(value: T) {
        `$this_unsafeFlow`.emit(
            (value as Preferences)[UserKnobs.SMART_MODE_DONT_ASK] ?: false
        )
    }
}
