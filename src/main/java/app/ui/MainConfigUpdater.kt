package app.ui

import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.APIResponse

class MainConfigUpdater(private val response: APIResponse) {
    suspend fun run() {
        // Any failure is caught and dropped.
        runCatching {
            val valve = response.mainConfig
            // Enabled unless a config is present with dodgeGeoBypass explicitly false.
            val enabled = !(valve != null && valve.dodgeGeoBypass == false)
            withContext(AppContext.dispatcher()) {
                ScopeEnableAction(
                    enabled = enabled
                ).invoke(this@withContext)
            }
        }.onFailure { it.message }
        }
}
