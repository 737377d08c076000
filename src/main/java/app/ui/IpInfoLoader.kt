/*
 * Fills the fragment's server label with the device's direct public IP and the first tunnel's
 * endpoint. If either lookup yields nothing, placeholder text is shown instead.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class IpInfoLoader(
    private val fragment: TunnelListFragment,
    private val ipInfo: TextView,
) {
    suspend fun load() {
        // Endpoint of the first tunnel's config, shown as the VPN server.
        val serverIp = runCatching {
            getTunnelManager().getTunnels().firstOrNull()?.getConfigAsync()?.let { getEndpointIp(it) }
        }.getOrNull()

        val directIp = withContext(Dispatchers.IO) { fragment.getPublicIp() }
        fragment.serverLabel = "IP напрямую: ${directIp ?: "не удалось узнать"} · сервер VPN: ${serverIp ?: "?"}"
        // The view is enabled only if the fragment is still attached and this view is still its
        // alert title.
        if (fragment.isAdded && fragment.alertBottomTitle == ipInfo) {
            ipInfo.isEnabled = true
        }
    }
}
