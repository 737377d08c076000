/*
 * Deletes the first existing tunnel, if any, then creates one named "SampleTunnel" from the given
 * config and returns what create returns.
 */
package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

internal class ResetTunnelsCoroutine(
    private val model: VPNViewModel,
    private val config: com.wireguard.config.Config,
) {
    suspend fun run(): Any? {
        val manager = model.tunnelManager
        val tunnels = manager.getTunnels()
        // Only the first tunnel is deleted; others remain.
        if (tunnels.isNotEmpty()) {
            manager.delete(tunnels.first())
        }
        return manager.create("SampleTunnel", config)
    }
}
