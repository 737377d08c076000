/*
 * Hands each Preferences value from the wrapped flow to a UserKnobsFlowMap13Collector built around
 * the caller's collector, and starts a new upstream collection on each collect call.
 */
package ru.telviren.android.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the preferences flow through [UserKnobsFlowMap13Collector].
 */
class UserKnobsFlowMap13(private val `$this_map`: Flow<Preferences>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        `$this_map`.collect(UserKnobsFlowMap13Collector(collector))
    }
}
