/*
 * Converts each Preferences snapshot into the dark theme flag and passes it to the wrapped
 * collector.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable dark theme flag, false when unset.
 */
class UserKnobsFlowMap3Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Boolean>) : FlowCollector<T> {
    /**
     * The cast throws for anything that is not Preferences, and a missing DARK_THEME key emits
     * false, never null.
     */
    override suspend fun emit(value: T) {
        `$this_unsafeFlow`.emit(
            (value as Preferences)[UserKnobs.DARK_THEME] ?: false
        )
    }
}
