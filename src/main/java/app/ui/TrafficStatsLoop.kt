package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Logs the first tunnel's received and sent byte counts once per second, five times.
 * Any error ends the loop silently.
 */
internal suspend fun trafficStatsLoop(view: VPNViewModel) {
    runCatching {
        var tick = 0
        while (tick < 5) {
            // The delay runs first, so the five samples fall at about 1 to 5 seconds.
            delay(1_000)
            val t = AppContext.getTunnelManager().getTunnels().firstOrNull()
            val statistics = t?.statistics
            // With no tunnel or no statistics, both counts are logged as 0.
            val rx = statistics?.totalRx() ?: 0L
            val tx = statistics?.totalTx() ?: 0L
            LogManager.logEvent(view.context, "vpn_traffic", "rx=$rx tx=$tx", null)
            tick++
        }
    }
}
