/*
 * Applies settings under settingsKey through the repository's featureApi inside runSuspendCatching
 * and discards the returned result.
 */
package app.ui

private class SaveSettingsTask(
    private val repository: FeatureRepository,
    private val settingsKey: String,
    private val settings: AppSettings,
) {
    suspend fun run() {
        val context = repository.featureApi
        context.runSuspendCatching {
            applyAppSettingsInternal(
                settingsKey,
                settings
            )
        }
    }
}
