package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable snapshot of the Russia-bypass flag.
 *
 * Returns `GEOP_ALLOWED_BY_BACKEND AND RU_BYPASS_ENABLED`:
 * - If backend explicitly blocked (`GEOP_ALLOWED_BY_BACKEND == false`) → false (kill-switch).
 * - Otherwise reflects user choice (`RU_BYPASS_ENABLED`, default true).
 */
class UserKnobsFlowMap5Collector<T>(private val `$this_unsafeFlow`: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // Backend kill-switch takes precedence.
        val backendAllows = prefs[UserKnobs.GEOP_ALLOWED_BY_BACKEND] != false
        if (!backendAllows) {
            `$this_unsafeFlow`.emit(false)
            return
        }
        // Examples: both keys unset gives true, backend true with bypass false gives false, and
        // backend false gives false whatever bypass holds.
        `$this_unsafeFlow`.emit(
            prefs[UserKnobs.RU_BYPASS_ENABLED] ?: true
        )
    }
}
