package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.backend.XrayBackend
import ru.telviren.android.viewmodel.VPNViewModel

class TunnelInfoPoller(@JvmField val model: VPNViewModel) {

    suspend fun run() {
        // Any failure ends the polling silently.
        runCatching {
            // Wait up to 15 s for the first handshake before sampling.
            var info = loadObfsInfo()
            var waited = 0
            // At most 15 one-second waits, so with no handshake about 15 s pass and sampling
            // starts from the last info read.
            while (waited < 15) {
                val hs = info["last_handshake_time_sec"]?.toLongOrNull() ?: 0L
                if (hs > 0L) break
                delay(1_000)
                waited++
                info = loadObfsInfo()
            }
            TunnelInfoFormat.buildSettingsQuery(info)?.let { LogManager.logEvent(model.context, "vpn_path", it, null) }
            // An empty family skips the first change check, but family is overwritten with each
            // sample's value afterwards.
            var family = if (info.isEmpty()) "" else TunnelInfoFormat.detectEndpointFamily(info)
            if (family.isNotEmpty()) {
                LogManager.logEvent(
                    model.context,
                    "vpn_family",
                    TunnelInfoFormat.buildFamilySummary(info, XrayBackend.lastV6Mode, XrayBackend.lastV6Skip, null),
                    null,
                )
            }
            var currentSample = TunnelInfoFormat.parseHopCount(info)
            val hopTimer = ThrottleState()
            delay(30_000)

            // Sample every 30 s until no info is reported; hops are logged at most every 5 minutes.
            while (true) {
                val cur = loadObfsInfo()
                if (cur.isEmpty()) break
                val curFamily = TunnelInfoFormat.detectEndpointFamily(cur)
                if (family.isNotEmpty() && curFamily != family) {
                    LogManager.logEvent(
                        model.context,
                        "vpn_family",
                        TunnelInfoFormat.buildFamilySummary(cur, XrayBackend.lastV6Mode, XrayBackend.lastV6Skip, "$family->$curFamily"),
                        null,
                    )
                }
                val now = System.currentTimeMillis()
                val elapsed = now - hopTimer.lastFiredAt
                // 300000 ms is five minutes. When buildHopSummary returns null the timer is not
                // reset, so the next sample qualifies again, while the hop baseline is still
                // replaced.
                if (elapsed >= 300_000L) {
                    TunnelInfoFormat.buildHopSummary(currentSample, cur)?.let { hop ->
                        LogManager.logEvent(model.context, "vpn_hop", hop, null)
                        hopTimer.lastFiredAt = now
                    }
                    currentSample = TunnelInfoFormat.parseHopCount(cur)
                }
                family = curFamily
                delay(30_000)
            }
        }
    }

    companion object {
        @JvmStatic
        suspend fun loadObfsInfo(): Map<String, String> {
            // Only the first tunnel is read; no tunnel or no backend gives an empty map, which
            // ends the sampling loop.
            val tunnel = AppContext.getTunnelManager().getTunnels().firstOrNull()
                ?: return emptyMap()
            return AppContext.get().backend?.getObfsInfo(tunnel) ?: emptyMap()
        }
    }
}
