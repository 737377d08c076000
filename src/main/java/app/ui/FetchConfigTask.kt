package app.ui

/**
 * Passes [configKey] and [configValue] to the session store of the owner's
 * context and returns its result.
 */
class FetchConfigTask(
    private val owner: AppInitializer,
    private val configKey: String,
    private val configValue: String
) {
    suspend fun run(): Any? {
        // The key and value go to claimEmail, and its result is returned unchanged.
        return SessionStore.getInstance(owner.context).claimEmail(configKey, configValue)
    }
}
