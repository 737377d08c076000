package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Loads the main config with a 15 s timeout, reports failures, and keeps the
 * loading phase visible for at least 500 ms before the cleanup step runs.
 */
class ConnectRetryTask(private val viewModel: VPNViewModel) {
    suspend fun run() {
        val startedAt = System.currentTimeMillis()
        try {
            withContext(Dispatchers.Main) { viewModel.onLoadStarted() }
            // On timeout this yields null instead of throwing, so onMainConfigLoaded must handle a
            // null result.
            val result = withTimeoutOrNull(15000L) { viewModel.fetchMainConfig() }
            withContext(Dispatchers.Main) { viewModel.onMainConfigLoaded(result) }
        } catch (e: Exception) {
            LogManager.logEvent(viewModel.context, "api_error", "main " + e.javaClass.simpleName, null)
            withContext(Dispatchers.Main, VpnErrorReporter(viewModel, e, null) as suspend CoroutineScope.() -> Unit)
        } finally {
            // Keep the loading state for at least 500 ms in total.
            val remaining = (500 - (System.currentTimeMillis() - startedAt)).coerceAtLeast(0L)
            // When loading already took 500 ms or more, no delay is added.
            if (remaining > 0L) {
                delay(remaining)
            }
            // Runs in finally, so the loading state ends after success, timeout or failure alike.
            withContext(Dispatchers.Main) { viewModel.onLoadFinished() }
        }
    }
}
