package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * One line on the active network for the support log: its transport, whether a VPN is on it, and
 * the downstream bandwidth and signal strength the system reports.
 */
object NetworkSignal {
    @JvmStatic
    fun describe(context: Context): String {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        val network = connectivity.activeNetwork ?: return "none"
        val caps = connectivity.getNetworkCapabilities(network) ?: return "none"
        val type = DeviceInfo.networkType(context)?.first as? String ?: "none"
        val vpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        return "type=$type vpn=$vpn down_kbps=${caps.linkDownstreamBandwidthKbps} strength=${caps.signalStrength}"
    }
}
