/*
 * Pairs each routing state with the latest push state and passes every pair to
 * SettingsStateCollector for the fragment, suspending while it collects.
 */
package app.ui

import kotlinx.coroutines.flow.combine

class FlowCombiner(private val fragment: SettingsFragment) {

    suspend fun combine() {
        combine(
            RoutingStateFlow(MainActivity.Companion.buildRoutingFlow(), fragment),
            MainActivity.Companion.buildPushFlow(),
        ) { routing, push -> routing to push }
            .collect(SettingsStateCollector(fragment))
    }
}
