/*
 * Rebuilds the route, watch and mode files for the engine while holding ServiceRegistry.mutex. In
 * mode 2, when services or custom entries are selected, it collects CIDR text for each chosen
 * service from the per-service cache or a bundled asset. It also gathers the service and custom
 * domains and appends what prefetchServices returns for them. In any other case the routes and
 * watch list stay empty, but ServiceListLoader.write still runs, so the files are overwritten with
 * empty content and the current mode.
 */
package app.ui

import android.content.Context
import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.RoutingConfig

internal class ServiceListApplier(
    private val context: Context,
    private val mode: Int,
    private val services: Set<String>,
    private val custom: Set<String>,
    private val config: RoutingConfig?,
) {
    /**
     * Holds the shared mutex across building and writing, so calls that take ServiceRegistry.mutex
     * run one at a time; the finally block releases it on success, failure or cancellation.
     */
    suspend fun apply() {
        val mutex = ServiceRegistry.mutex
        mutex.lock(null)

        try {
            val cacheFile = context.filesDir
            val serviceBlocks = StringBuilder()
            val watchCidrs = ArrayList<String>()
            val watchDomains = ArrayList<String>()
            if (mode == 2 &&
                (services.isNotEmpty() || custom.isNotEmpty())
            ) {
                // These four fixed /32 entries always lead the routes whenever mode 2 has a
                // selection.
                serviceBlocks.appendLine("# merged service CIDRs")
                serviceBlocks.appendLine("1.1.1.1/32")
                serviceBlocks.appendLine("1.0.0.1/32")
                serviceBlocks.appendLine("8.8.8.8/32")
                serviceBlocks.appendLine("8.8.4.4/32")
                // Order comes from the enabled config services, or from the registry when config
                // or its service list is null. For example, enabled [a, b] with services {b, c}
                // processes only b; c is never reached.
                val effectiveServices =
                    config?.services?.filter { it.enabled }?.map { it.key } ?: ServiceRegistry.services.map { it.id }
                for (key in effectiveServices) {
                    if (key !in services) continue
                    // The cache is tried first and the asset only as a fallback. A failed asset
                    // read is logged, and the service still contributes its domains below.
                    val cached = ServiceRegistry.readServiceCache(cacheFile, key)
                    if (cached != null) {
                        serviceBlocks.appendLine(cached)
                    } else {
                        val asset = ServiceRegistry.findService(key)?.bypassFile
                        if (asset != null) {
                            try {
                                context.assets.open("services/$asset").bufferedReader().use { reader ->
                                    serviceBlocks.appendLine(reader.readText())
                                }
                            } catch (e: Exception) {
                                Log.e("ServiceListManager", "asset $asset read failed: ${e.message}")
                            }
                        }
                    }
                    val serviceConfig = config?.services?.firstOrNull { it.key == key }
                    // Non-empty config domains take precedence; otherwise the registry's domains
                    // are used, or nothing when the key is unknown.
                    val configDomains = serviceConfig?.domains?.takeIf { it.isNotEmpty() }
                        ?: ServiceRegistry.findService(key)?.domains.orEmpty()
                    watchDomains += configDomains
                    watchCidrs += configDomains
                }
                // Custom entries are reduced to the host: no scheme, path or query.
                val customEntries = custom.mapNotNull { entry ->
                    val clean = entry.trim()
                        .removePrefix("https://")
                        .removePrefix("http://")
                        .substringBefore('/')
                        .substringBefore('?')
                    clean.takeIf { it.isNotEmpty() }
                }
                watchCidrs += customEntries
                watchDomains += customEntries
                // Runs after all services, so the prefetched lines follow every service block in
                // the routes file.
                val domains = ServiceRegistry.prefetchServices(watchDomains)
                domains.forEach { serviceBlocks.appendLine(it) }
            }
            // File writes run on the IO dispatcher while the mutex is still held.
            withContext(Dispatchers.IO) {
                ServiceListLoader.write(cacheFile, serviceBlocks, watchCidrs, mode)
            }
            Log.d(
                "ServiceListManager",
                "applied mode=$mode services=${services.size} custom=${custom.size} watch=${watchCidrs.size}",
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still cancels; the broader catch
            // below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            e.message
            // Other failures are reported and not rethrown, so the caller returns normally.
            AnalyticsLogger.logThrowable("ServiceListManager.apply", e)
        } finally {
            mutex.unlock(null)
        }
    }
}

/** Hands the service routes to the engine: the files it reads when it brings the tunnel up. */
internal object ServiceListLoader {
    /**
     * Each call overwrites all three files in dir: routes as built, the watch list joined by
     * newlines with no trailing one, and the mode as a decimal number.
     */
    fun write(dir: java.io.File, routes: StringBuilder, watch: List<String>, mode: Int) {
        java.io.File(dir, "service_routes.txt").writeText(routes.toString())
        java.io.File(dir, "service_watch.txt").writeText(watch.joinToString("\n"))
        java.io.File(dir, "service_mode.txt").writeText(mode.toString())
    }
}
