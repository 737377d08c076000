package app.ui

import app.core.NetworkCheckResult

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.longOrNull
import ru.telviren.android.api.models.NetProbeResponse

/**
 * The network probe the config's "net_probe" block turns on: after each network change it checks
 * whether IPv6 (and IPv4) reach the configured targets and posts what it found to the block's path.
 */
object NetworkProbe {
    /** The "net_probe" block: where to post, which hosts to reach (host or host:port), and the per-check timeout. */
    data class ProbeConfig(val path: String, val targets: List<String>, val timeoutMs: Long)

    @JvmField
    @Volatile
    var probeConfig: ProbeConfig? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    /** Takes the config's block; without a path or targets the probe is off. */
    @JvmStatic
    fun configure(context: Context, element: JsonElement?) {
        val obj = element as? JsonObject
        val path = (obj?.get("path") as? JsonPrimitive)?.contentOrNull
        val targets = runCatching { obj?.get("targets")?.jsonArray?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } }.getOrNull().orEmpty()
        probeConfig = if (path.isNullOrBlank() || targets.isEmpty()) null
        else ProbeConfig(path, targets, (obj?.get("timeout_ms") as? JsonPrimitive)?.longOrNull ?: 3000L)
        if (probeConfig != null) schedule(context, 3000L)
    }

    /** Runs the probe after [delayMs]; a newer request replaces one still waiting. */
    @JvmStatic
    fun schedule(context: Context, delayMs: Long) {
        val appContext = context.applicationContext
        synchronized(this) {
            job?.cancel()
            job = scope.launch { DelayedActionJob(delayMs, appContext).run() }
        }
    }

    /** Checks the targets over IPv6 and IPv4 on the active network and posts the result. */
    @JvmStatic
    suspend fun probeIpv6(context: Context): ApiResult<NetProbeResponse>? {
        val config = probeConfig ?: return null
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val link = cm?.activeNetwork?.let { cm.getLinkProperties(it) }
        val ipv6Addr = link?.linkAddresses?.any { it.address is Inet6Address && !it.address.isLinkLocalAddress } == true
        val ipv6Route = link?.routes?.any { it.isDefaultRoute && it.destination.address is Inet6Address } == true
        val checks = config.targets.map { connect(it, true, config.timeoutMs) }
        val ipv4 = config.targets.any { connect(it, false, config.timeoutMs).ok }
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val params = NetworkCheckResult(
            DeviceInfo.networkType(context)?.first as? String ?: "none",
            telephony?.networkOperator.orEmpty(),
            checks.any { it.ok },
            ipv6Route,
            ipv6Addr,
            ipv4,
            checks,
        )
        return SessionStore.getInstance(context).postNetProbe(config.path, 98, params)
    }

    /** One TCP connect to [target] over IPv6 or IPv4, with its duration. */
    private fun connect(target: String, v6: Boolean, timeoutMs: Long): CheckResult {
        val host = target.substringBeforeLast(':').takeIf { ':' in target && !target.endsWith("]") } ?: target
        val port = target.substringAfterLast(':', "443").toIntOrNull() ?: 443
        val start = System.nanoTime()
        val error = runCatching {
            val address = InetAddress.getAllByName(host.trim('[', ']')).firstOrNull { if (v6) it is Inet6Address else it is Inet4Address }
                ?: throw java.io.IOException(if (v6) "no AAAA" else "no A")
            Socket().use { it.connect(InetSocketAddress(address, port), timeoutMs.toInt()) }
        }.exceptionOrNull()
        val ms = ((System.nanoTime() - start) / 1_000_000).toInt()
        return CheckResult(ms, target, error?.message, error == null)
    }
}
