package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import android.net.VpnService
import ru.telviren.android.Application

/**
 * Returns true when VPN permission is already granted
 * (VpnService.prepare returns null) and at least one tunnel exists.
 */
class VpnPermissionCheck(
    private val fragment: TunnelListFragment,
) {
    suspend fun check(): Boolean {
        // prepare returns null only when this app already holds VPN consent.
        val intent = VpnService.prepare(fragment.requireContext())
        val tunnels = Application.get().tunnelManager.getTunnels()
        // Both must hold: no tunnels gives false even with consent.
        return intent == null && !tunnels.isEmpty()
    }
}
