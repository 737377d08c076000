package app.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

// Отключает активный туннель, удаляет конфигурацию (с одной повторной
// попыткой) и сбрасывает состояние, если конфигурация действительно удалена.
internal suspend fun reconnectSequence(viewModel: VPNViewModel) {
    try {
        val state = viewModel.vpnState.value

        if (state == VPNState.CONNECTED || state == VPNState.CONNECTING) {
            viewModel.cancelConnectJob()
            viewModel.stopRequested = true
            // Disconnect runs in its own IO coroutine and is not awaited; the 500 ms delay only
            // gives it time to start.
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.disconnect() }
            delay(500)
        }

        val removed = viewModel.removeConfigSuspend()
        // The retry's result is ignored; the isTunnelConfigured check below decides the outcome.
        if (!removed) {
            delay(1000)
            viewModel.removeConfigSuspend()
        }

        delay(1000)

        val stillExists = viewModel.tunnelManager.isTunnelConfigured()
        // If the config survives, all state flags are left untouched.
        if (stillExists) {
            Log.e("VPNViewModel", "[SubDel] ❌ CRITICAL: Config still exists after deletion!")
            return
        }

        viewModel.isConnected.value = false
        viewModel.vpnState.value = VPNState.DISCONNECTED
        viewModel.isConnecting.value = false
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception ends the sequence without resetting state; a launched disconnect
        // resets it on its own.
        Log.e("VPNViewModel", "[SubDel] Reconnect sequence failed", e)
    }
}
