/*
 * Turns the response's main config into an enabled flag and writes it to the app state preferences
 * through ScopeEnableAction, on the background dispatcher. It also implements a suspend function
 * of CoroutineScope, so it can be passed where such a block is expected.
 */
package app.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.api.models.APIResponse

class MainConfigUpdater(private val response: APIResponse) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        // Any exception from reading the response or editing the preferences ends inside
        // runCatching and does not reach the caller.
        runCatching {
            val valve = response.main
            // Enabled unless a config is present with geoBypassEnabled explicitly false.
            val enabled = !(valve != null && valve.geoBypassEnabled == false)
            withContext(AppContext.backgroundDispatcher()) {
                Application.get().appState.edit(
                    ScopeEnableAction(enabled, null) as suspend (MutablePreferences) -> Unit
                )
            }
        }.onFailure { it.message }
        }
}
