/*
 * Polls every 100 ms until the VPN is stopped and returns true once it is. Only the first tunnel
 * from the manager is checked. When that tunnel reports DOWN, DisconnectVpnAction runs on the main
 * dispatcher before the method returns.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

/** Ждёт перехода туннеля в DOWN, затем выполняет [DisconnectVpnAction]. */
internal class TunnelDownWaiter(private val viewModel: VPNViewModel) {
    suspend operator fun invoke(): Boolean {
        if (viewModel.vpnState.value == VPNState.DISCONNECTED) return true
        delay(100L)
        while (true) {
            // With no tunnels, tunnel is null, so the loop keeps waiting until vpnState becomes
            // DISCONNECTED.
            val tunnel = viewModel.tunnelManager.getTunnels().firstOrNull()
            if (tunnel?.state == Tunnel.State.DOWN) {
                withContext(Dispatchers.Main, DisconnectVpnAction(viewModel, null) as suspend CoroutineScope.() -> Unit)
                return true
            }
            if (viewModel.vpnState.value == VPNState.DISCONNECTED) return true
            delay(100L)
        }
    }
}
