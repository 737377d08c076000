package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Timestamp of the last time the push token was sent.
 *
 * Defaults to 0 (= never) while the preference is unset.
 */
class UserKnobsFlowMap14Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Long>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An absent key emits 0L, so an unset value cannot be told apart from a stored zero. The
        // cast throws if anything but Preferences arrives.
        `$this_unsafeFlow`.emit(
            (value as Preferences)[UserKnobs.LAST_PUSH_TOKEN_SENT_TIME] ?: 0L
        )
    }
}
