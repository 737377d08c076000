/*
 * Converts each Preferences snapshot into the restore-on-boot flag and passes it to the wrapped
 * collector.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable restore-on-boot flag, false when unset.
 */
class UserKnobsFlowMap4Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Boolean>) : FlowCollector<T> {
    /**
     * The cast throws for anything that is not Preferences, and a missing RESTORE_ON_BOOT key
     * emits false, never null.
     */
    override suspend fun emit(value: T) {
        `$this_unsafeFlow`.emit(
            (value as Preferences)[UserKnobs.RESTORE_ON_BOOT] ?: false
        )
    }
}
