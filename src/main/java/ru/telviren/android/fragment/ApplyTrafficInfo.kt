/*
 * Shows the total received and sent bytes of the first tunnel in the list on the download and
 * upload labels. When the VPN is off or that tunnel has no statistics, both labels show zero
 * bytes.
 */
package ru.telviren.android.fragment

import android.widget.TextView
import ru.telviren.android.R
import ru.telviren.android.databinding.ObservableSortedKeyedArrayList
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.util.QuantityFormatter

/** Отображает информацию о трафике для активных туннелей */
    internal fun TunnelListFragment.applyTrafficInfo(vpnActive: Boolean, tunnels: ObservableSortedKeyedArrayList<String, ObservableTunnel>) {
        // Only index 0 is read, and only when vpnActive is true; an empty list would throw here.
        val activeTunnel = if (vpnActive) tunnels[0] else null
        val stats = activeTunnel?.statistics
        // view is null before the view exists or after it is destroyed, and the safe calls then
        // skip every update.
        val downloadView = view?.findViewById<TextView>(R.id.download_speed)
        val uploadView = view?.findViewById<TextView>(R.id.upload_speed)

        if (stats == null) {
            downloadView?.text = "0 Б"
            uploadView?.text = "0 Б"
        } else {
            val rx = stats.totalRx()
            val tx = stats.totalTx()
            val rxStr = QuantityFormatter.formatBytes(rx)
            val txStr = QuantityFormatter.formatBytes(tx)
            downloadView?.text = rxStr
            uploadView?.text = txStr
        }
    }
