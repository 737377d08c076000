/*
 * Collects the routing flow from SettingKeys into a converter that wraps the settings fragment's
 * handler.
 */
package app.ui

suspend fun flowCollectionTask(settingsFragment: SettingsFragment) {
    SettingKeys.buildRoutingFlow().collect(
        FlowConverter(
            2,
            SettingsFlowHandler(settingsFragment, 1),
            settingsFragment
        )
    )
}
