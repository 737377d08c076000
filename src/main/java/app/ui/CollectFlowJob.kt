/*
 * Collects SettingKeys' push flow into a VpnModeCollector for the fragment.
 */
package app.ui

internal class CollectFlowJob(private val source: SettingsFragment) {
    suspend fun run() {
        SettingKeys.buildPushFlow().collect(VpnModeCollector(source, 3))
    }
}
