package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable snapshot of the Russia-bypass flag.
 *
 * Returns `GEOP_ALLOWED_BY_BACKEND AND RU_BYPASS_ENABLED`:
 * - If backend explicitly blocked (`GEOP_ALLOWED_BY_BACKEND == false`) → false (kill-switch).
 * - Otherwise reflects user choice (`RU_BYPASS_ENABLED`, default true).
 */
class UserKnobsFlowMap5(private val `$this_map`: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Emits on every preferences snapshot, so changing either GEOP_ALLOWED_BY_BACKEND or
     * RU_BYPASS_ENABLED yields a fresh value.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        `$this_map`.collect(UserKnobsFlowMap5Collector(collector))
    }
}
