/*
 * Waits ten seconds and, if the connection attempt is still in progress, gives it up. It logs a
 * timeout, resets the view model to an inactive state flagged for manual retry, and shows an
 * error.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

internal class ConnectTimeoutCoroutine(private val viewModel: VPNViewModel) {
    suspend fun invoke() {
        delay(10000L)
        // Any state other than CONNECTING here means the attempt finished first, so nothing is
        // done.
        if (viewModel.vpnState.value == VPNState.CONNECTING) {
            AnalyticsLogger.logSessionStart("timeout")
            viewModel.resetConnectionState()
            viewModel.manualRetry = true
            viewModel.setVpnActive(false)
            withContext(Dispatchers.Main) {
                // The error is shown on the main thread.
                viewModel.showErrorMessage("Не удалось подключиться", "TIMEOUT")
            }
        }
    }
}
