/*
 * Runs the permission check on the IO dispatcher and, when it returns false, runs the deletion
 * task there too. It then asks the fragment for VPN permission if the tunnel manager still lists
 * any tunnels.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TunnelStartupTask(
    private val service: TunnelListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hasVpnPermission = withContext(Dispatchers.IO, VpnPermissionCheck(service))

        if (!hasVpnPermission) {
            withContext(Dispatchers.IO, DeleteAllTunnelsCoroutine(service))
        }

        val tunnels = AppServices.tunnelManager().getTunnels()

        if (tunnels.isNotEmpty()) {
            service.requestVpnPermission()
        }
    }
}
