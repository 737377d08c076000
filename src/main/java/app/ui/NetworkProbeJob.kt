package app.ui

import android.net.Network
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.selects.select

/**
 * Все попытки для host'ов из списка идут параллельно на bound Network.
 * Стартует все сразу, select по `onAwait` — первая успешная
 * возвращается, остальные отменяются.
 */
private suspend fun CoroutineScope.NetworkProbeJob(
    hostnames: List<String>,
    network: Network,
    timeoutMs: Long,
): Boolean {
    // An empty host list counts as unreachable.
    if (hostnames.isEmpty()) return false
    val jobs =
        hostnames.map { host ->
            async(Dispatchers.Default) {
                forceRefreshAfter(host, network, timeoutMs)
            }
        }
    val pending = jobs.toMutableList()
    var isByte = false
    // A false result only drops that probe, and select waits on the rest. The first true ends the
    // loop.
    while (pending.isNotEmpty() && !isByte) {
        val (item, configValue) =
            select<Pair<Deferred<Boolean>, Boolean>> {
                pending.forEach { job ->
                    job.onAwait { result -> job to result }
                }
            }
        pending.remove(item)
        isByte = configValue
    }
    // When every probe returns false, all have already finished, so only success needs cancelling.
    if (isByte) jobs.forEach { it.cancel() }
    return isByte
}
