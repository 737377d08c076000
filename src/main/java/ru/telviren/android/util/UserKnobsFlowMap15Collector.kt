package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Push token pending state, as stored (may be null when unset).
 */
class UserKnobsFlowMap15Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Any?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // No default is applied here. Null is forwarded whenever PUSH_TOKEN_PENDING is absent from
        // the snapshot.
        `$this_unsafeFlow`.emit(
            (value as Preferences)[UserKnobs.PUSH_TOKEN_PENDING]
        )
    }
}
