/*
 * Polls every 100 ms until the first tunnel reports DOWN, then runs reconnectAfterDown on the main
 * dispatcher. It returns without reconnecting once the VPN state reads DISCONNECTED, which is
 * checked before the first poll and after each poll.
 */
package app.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

internal suspend fun waitForTunnelDown(vpnVM: VPNViewModel) {
    if (vpnVM.vpnState.value == VPNState.DISCONNECTED) return
    delay(100)
    while (true) {
        val tunnels = vpnVM.getTunnelManager().getTunnels()
        // An empty tunnel list gives null here, so polling goes on.
        if (tunnels.firstOrNull()?.getState() == Tunnel.State.DOWN) {
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                reconnectAfterDown(vpnVM)
            }
            return
        }
        if (vpnVM.vpnState.value == VPNState.DISCONNECTED) return
        delay(100)
    }
}
