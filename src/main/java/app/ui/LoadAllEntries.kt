package app.ui

import android.net.Network
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

/**
 * Probes every diagnostics target in parallel over [network].
 * The results keep the order of [PROBE_TARGETS].
 */
suspend fun loadAllEntries(
    scope: CoroutineScope,
    network: Network,
): List<ProbeTarget> {
    // awaitAll returns results in PROBE_TARGETS order, not completion order, and throws once any
    // probe fails.
    val results = PROBE_TARGETS.map { (uuid, name) ->
        scope.async(Dispatchers.IO) {
            probeEntry(network, uuid, name)
        }
    }.awaitAll()

    return results
}
