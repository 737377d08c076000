/*
 * Feeds every SettingKeys.setFlow emission to a VpnModeCollector for the fragment.
 */
package app.ui

private suspend fun flowCollectLoop(fragment: SettingsFragment) {
    SettingKeys.setFlow.collect(VpnModeCollector(fragment, 2))
}
