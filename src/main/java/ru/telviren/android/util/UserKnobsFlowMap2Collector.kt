/*
 * Converts each Preferences snapshot into the multi-tunnel flag and passes it to the wrapped
 * collector.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable multi-tunnel flag, false when unset.
 */
class UserKnobsFlowMap2Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Boolean>) : FlowCollector<T> {
    /**
     * The cast throws for anything that is not Preferences, and a missing MULTIPLE_TUNNELS key
     * emits false, never null.
     */
    override suspend fun emit(value: T) {
        `$this_unsafeFlow`.emit(
            (value as Preferences)[UserKnobs.MULTIPLE_TUNNELS] ?: false
        )
    }
}
