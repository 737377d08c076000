/*
 * Turns the preferences flow into the restore-on-boot setting: each collect call starts its own
 * upstream collection and emits one Boolean per snapshot.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observable restore-on-boot flag, false when unset.
 */
class UserKnobsFlowMap4(private val `$this_map`: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        `$this_map`.collect(UserKnobsFlowMap4Collector(collector))
    }
}
