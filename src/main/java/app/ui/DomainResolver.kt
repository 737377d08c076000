/*
 * Keeps the app's API base URL in one process-wide resolver state, cached in memory and saved as
 * JSON in shared preferences. getApiDomain serves the stored domain while it is healthy, and
 * launches a background resolveApiDomain once the check backoff has passed. Otherwise it waits on
 * the single shared resolve from fetchManifestHost and falls back to the default domain.
 * resolveApiDomain tries the manifest and then a second manifest, and applies a result through
 * switchDomain. onTransportFailure and onRequestSucceeded feed request outcomes back, marking a
 * host down after three transport failures or clearing its counters. loadState must fill the
 * cached state before anything changes it, since persistState writes only that instance.
 */
package app.ui

import android.content.Context
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import ru.telviren.android.api.DomainManager
import ru.telviren.android.config.ApiKeys

/**
 * All methods work on one State instance that loadState caches; they change it in place, some of
 * them under stateLock.
 */
internal object DomainResolver {
    @JvmField
    internal val stateJson = Json { ignoreUnknownKeys = true }
    /**
     * The SupervisorJob means one failing background resolve does not cancel the other coroutines
     * launched here.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val stateLock = Any()
    /**
     * A Mutex that guards every read and write of fetchJob inside fetchManifestHost.
     */
    private val manifestDeferred = Mutex()

    @Volatile
    private var cachedState: DomainManager.State? = null

    @Volatile
    private var fetchJob: kotlinx.coroutines.Deferred<String?>? = null

    @Volatile
    private var lastDeadReportMs: Long = 0

    @Volatile
    private var failoverReported: Boolean = false

    @JvmField
    @Volatile
    internal var lastFailoverReason: String = "unknown"

    /** The client for manifest fetches, built on first use. */
    @JvmField
    internal val lazyDefaultDomain = lazy { okhttp3.OkHttpClient.Builder().callTimeout(8L, java.util.concurrent.TimeUnit.SECONDS).build() }

    /**
     * Returns a domain or null. While the backoff since lastCheckAt is still running, it answers
     * only from the stored state. It returns null there if the domain is missing, invalid, marked
     * down, or has three or more transport failures. Once the backoff is over, it records the
     * check time and tries the manifests.
     */
    suspend fun resolveApiDomain(context: Context): String? {
        val resolverState = loadState(context)
        val now = System.currentTimeMillis()
        if (!isInBackoff(resolverState, now)) {
            val cached = resolverState.domain
            if (cached == null || !this.isValidUrl(cached) || resolverState.deadUntil > now || resolverState.transportFailures >= 3) return null
            return resolverState.domain
        }
        // Setting lastCheckAt before the network calls restarts a backoff of at least 30 s, so
        // callers that arrive during the fetch take the stored-state path.
        resolverState.lastCheckAt = now
        this.persistState(context)
        // The manifest fetch is bounded by a timeout.
        val manifestDomain = runCatching {
            // runCatching turns any failure, including the 8-second TimeoutCancellationException,
            // into null, and the next source is tried.
            withTimeout(8_000L, DomainFetchJob(ApiKeys.DOMAIN_FETCH_URL, null) as suspend kotlinx.coroutines.CoroutineScope.() -> String?)
        }.getOrNull()
        if (manifestDomain != null) {
            if (DomainResolver.isValidUrl(manifestDomain)) {
                return DomainResolver.switchDomain(context, resolverState, manifestDomain, "manifest")
            }
        }
        val now2 = java.lang.System.currentTimeMillis()
        val curDomain = resolverState.domain
        // The second manifest is tried only when its URL is configured, the stored domain is the
        // default host, and that host is still marked down.
        val inDefaultWindow = curDomain != null && this.isSameHost(curDomain, ApiKeys.DEFAULT_DOMAIN) && resolverState.deadUntil > now2
        if (ApiKeys.GOOGLE_MANIFEST_URL.length > 0 && inDefaultWindow) {
            val googleConfig = runCatching {
                withTimeout(8_000L) { manifestFetcherJob() }
            }.getOrNull()
            if (googleConfig != null) {
                if (DomainResolver.isValidUrl(googleConfig)) {
                    return DomainResolver.switchDomain(context, resolverState, googleConfig, "google")
                }
            }
        }
        // Both sources failed, so failedChecks grows and the next backoff doubles.
        resolverState.failedChecks++
        this.persistState(context)
        if (resolverState.domain != null) {
            val curTime = java.lang.System.currentTimeMillis()
            // A stored domain that is not marked down is reported once as a failover to the cache,
            // and null is returned.
            if (resolverState.deadUntil <= curTime) {
                if (!this.failoverReported) {
                    this.failoverReported = true
                    AnalyticsLogger.logEvent(
                        "domain_failover", mapOf(
                            "to" to "cache",
                            "reason" to this.lastFailoverReason
                        )
                    )
                }
                return null
            }
        }
        // Reached when no domain is stored or the stored one is still marked down; logged on every
        // such call.
        AnalyticsLogger.logEvent("domain_all_failed", mapOf("reason" to this.lastFailoverReason))
        return null
    }

    // True once the backoff since the last check has elapsed.
    private fun isInBackoff(state: DomainManager.State, now: Long): Boolean {
        // failedChecks 0 gives 30,000 ms, 2 gives 120,000 ms and 5 gives 960,000 ms, which the cap
        // below cuts to 600,000 ms. Clamping the shift to 10 keeps the product near 30.7 million
        // ms.
        val backoff = 30_000L shl state.failedChecks.coerceIn(0, 10)
        val deadline = minOf(backoff, 600_000L)
        // A lastCheckAt of 0, as set when a host is marked down, makes elapsed huge, so the next
        // call checks at once.
        val elapsed = now - state.lastCheckAt
        return elapsed >= deadline
    }

    /**
     * Applies a domain from a manifest and returns it, or returns null when the switch is refused.
     * A refusal also resets failedChecks to 0, so the next check comes after the base 30 s
     * backoff.
     */
    private fun switchDomain(
        context: Context,
        state: DomainManager.State,
        domain: String,
        src: String,
    ): String? {
        val nowMs = java.lang.System.currentTimeMillis()
        val curh = state.domain
        val graceHost = state.graceHost
        // Block switch if old host is in grace period
        if (graceHost != null) {
            if (DomainResolver.isSameHost(graceHost, domain)) {
                if (nowMs < state.graceUntil) {
                    state.failedChecks = 0
                    this.persistState(context)
                    return null
                }
            }
        }
        // Block re-switch to the active domain while it is marked down
        if (curh != null) {
            if (DomainResolver.isSameHost(curh, domain)) {
                if (state.deadUntil > nowMs) {
                    state.failedChecks = 0
                    this.persistState(context)
                    return null
                }
            }
        }
        // Only a real host change clears transportFailures and deadUntil and logs host_switch; a
        // new URL on the same host keeps its failure count.
        val isHostChange = curh == null || !this.isSameHost(curh, domain)
        state.domain = domain
        state.switchedAt = nowMs
        state.failedChecks = 0
        if (isHostChange) {
            state.transportFailures = 0
            state.deadUntil = 0L
        }
        this.persistState(context)
        if (isHostChange) LogManager.logEvent(context, "host_switch", src, null)
        return domain
    }

    /**
     * Compares only the host part, ignoring case. A URL that java.net.URL cannot parse makes the
     * result false, so two unparsable strings never match.
     */
    internal fun isSameHost(a: String, b: String): Boolean {
        val aHost = this.extractHost(a) ?: return false
        val bHost = this.extractHost(b) ?: return false
        return aHost.equals(bHost, ignoreCase = true)
    }

    private fun extractHost(url: String): String? = runCatching { URL(url).host }.getOrNull()

    /**
     * Accepts only http or https URLs with a non-empty host; any parse exception gives false.
     */
    fun isValidUrl(url: String): Boolean {
        return try {
            val parsed = URL(url)
            setOf("http", "https").contains(parsed.protocol) && parsed.host.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Never returns null. A healthy stored domain (valid, not marked down, fewer than three
     * transport failures) is returned at once. Otherwise it waits on the shared resolve and, if
     * that gives nothing, puts the default domain into the state.
     */
    suspend fun getApiDomain(context: Context): String {
        val state = this.loadState(context)
        val now = System.currentTimeMillis()
        val validBase = state.domain
        val healthy = validBase != null
                && this.isValidUrl(validBase)
                && state.deadUntil <= now
                && state.transportFailures < 3
        if (healthy) {
            if (!this.isInBackoff(state, now)) return state.domain!!
            // Refresh in the background while the cached host keeps serving.
            scope.launch { resolveApiDomain(context) }
            return state.domain!!
        }
        val fetched = this.fetchManifestHost(context)
        if (fetched != null) return fetched
        val fallbackTime = System.currentTimeMillis()
        // The default domain is written, with its failure fields reset, only when the stored host
        // differs. resolver_dead is logged at most once every 600,000 ms.
        synchronized(stateLock) {
            val status = state.domain
            if (status == null || !isSameHost(status, ApiKeys.DEFAULT_DOMAIN)) {
                state.domain = ApiKeys.DEFAULT_DOMAIN
                state.switchedAt = fallbackTime
                state.transportFailures = 0
                state.deadUntil = 0L
                this.persistState(context)
                LogManager.logEvent(context, "host_switch", "default", null)
            }
            if (fallbackTime - DomainResolver.lastDeadReportMs >= 600_000L) {
                DomainResolver.lastDeadReportMs = fallbackTime
                LogManager.logEvent(context, "resolver_dead", null, null)
            }
        }
        return ApiKeys.DEFAULT_DOMAIN
    }

    /**
     * Lets concurrent callers share one resolve. A caller that finds a job already running just
     * awaits it, and any failure becomes null. Otherwise the job is created or reused under the
     * mutex. Afterwards it is cleared only if it is still the same job, so a newer job is not
     * dropped. A failure is rethrown after the job is cleared.
     */
    internal suspend fun fetchManifestHost(context: Context): String? {
        fetchJob?.let { existing ->
            return runCatching {
                existing.await()
            }.getOrNull()
        }
        // Only one fetch runs at a time; concurrent callers share its result.
        val job = manifestDeferred.withLock {
            fetchJob ?: scope.async { resolveApiDomain(context) }.also { fetchJob = it }
        }
        val result = try {
            job.await()
        } catch (e: Throwable) {
            manifestDeferred.withLock {
                if (fetchJob === job) fetchJob = null
            }
            throw e
        }
        manifestDeferred.withLock {
            if (fetchJob === job) fetchJob = null
        }
        return result
    }

    /**
     * Counts consecutive transport failures for the current host, and ignores URLs on other hosts.
     * Any other error means the host answered, so it records reachability and resets the count.
     */
    fun onTransportFailure(context: Context, url: String, error: ErrorInfo) {
        val state = this.cachedState ?: this.loadState(context)
        val current = state.domain ?: return
        val failHost = this.extractHost(url)
        val curHost = if (failHost != null) this.extractHost(current) else null
        if (failHost == null || curHost == null || !failHost.equals(curHost, true)) return
        val now = System.currentTimeMillis()
        val isTransport = error == ErrorInfo.TRANSPORT_DNS
                || error == ErrorInfo.TRANSPORT_CONNECT
                || error == ErrorInfo.TRANSPORT_TLS
                || error == ErrorInfo.TRANSPORT_TIMEOUT
        synchronized(stateLock) {
            val deadline: Long
            val reason: String
            if (!isTransport) {
                state.lastReachableAt = now
                if (state.transportFailures != 0) {
                    state.transportFailures = 0
                    this.persistState(context)
                }
            } else {
                state.transportFailures += 1
                // From the third failure on, each failure marks the host down and puts it in grace
                // for 600,000 ms from now, so switchDomain refuses it. lastCheckAt 0 ends the
                // backoff, and a background resolve starts at once.
                if (state.transportFailures >= 3) {
                    deadline = now + 600_000L
                    state.deadUntil = deadline
                    state.graceHost = current
                    state.graceUntil = deadline
                    state.lastCheckAt = 0L
                    reason = when (error) {
                        ErrorInfo.TRANSPORT_DNS -> "dns"
                        ErrorInfo.TRANSPORT_CONNECT -> "connect"
                        ErrorInfo.TRANSPORT_TLS -> "tls"
                        ErrorInfo.TRANSPORT_TIMEOUT -> "timeout"
                        else -> "other"
                    }
                    LogManager.logEvent(
                        context,
                        "host_down",
                        "src=manifest n=${state.transportFailures} r=$reason",
                        null
                    )
                    scope.launch { resolveApiDomain(context) }
                }
                this.persistState(context)
            }
        }
    }

    /**
     * A success on the current host records reachability. When any counter, the down mark or the
     * grace entry is set, it clears them all.
     */
    fun onRequestSucceeded(context: Context, url: String) {
        val state = this.cachedState ?: this.loadState(context)
        val curHost = state.domain ?: return
        val eventHost = this.extractHost(url)
        val stateHost = if (eventHost != null) this.extractHost(curHost) else null
        if (eventHost == null || stateHost == null || !eventHost.equals(stateHost, true)) return
        state.lastReachableAt = java.lang.System.currentTimeMillis()
        val graceHost = state.graceHost
        // Grace is cleared only when it names the current host; a grace entry for another host is
        // kept.
        val wasGrace = graceHost != null && this.isSameHost(graceHost, curHost)
        if (state.transportFailures != 0 || state.deadUntil != 0L || state.failedChecks != 0 || wasGrace) {
            state.transportFailures = 0
            state.deadUntil = 0L
            state.failedChecks = 0
            if (wasGrace) {
                state.graceHost = null
                state.graceUntil = 0L
            }
            this.persistState(context)
        }
    }

    /**
     * Writes only the already loaded cachedState and does nothing when none is loaded; apply()
     * commits asynchronously, and any error is swallowed.
     */
    private fun persistState(context: Context) {
        val state = this.cachedState ?: return
        try {
            val prefs = context.getSharedPreferences("domain_cache", Context.MODE_PRIVATE)
            prefs.edit().putString("resolver_state_v2", DomainResolver.stateJson.encodeToString(DomainManager.State.serializer(), state)).apply()
        } catch (e: Throwable) {
            // Persisting is best effort.
        }
    }

    /**
     * Returns the cached instance without locking, then checks again under stateLock. Otherwise it
     * reads the JSON state, falls back to the older single-domain key, and finally to an empty
     * State.
     */
    private fun loadState(context: Context): DomainManager.State {
        cachedState?.let { return it }
        synchronized(stateLock) {
            cachedState?.let { return it }
            var state = try {
                val prefs = context.getSharedPreferences("domain_cache", Context.MODE_PRIVATE)
                val raw = prefs.getString("resolver_state_v2", null)
                raw?.let { DomainResolver.stateJson.decodeFromString(DomainManager.State.serializer(), it) }
            } catch (e: Throwable) {
                null
            }
            if (state == null) {
                val legacy = try {
                    val prevPrefs = context.getSharedPreferences("domain_cache", Context.MODE_PRIVATE)
                    prevPrefs.getString("cached_api_domain", null)
                } catch (e: Throwable) {
                    null
                }
                // A stored older URL is used only if it is valid, and becomes a state with
                // switchedAt and lastReachableAt set to now.
                state = legacy
                    ?.takeIf { this.isValidUrl(it) }
                    ?.let { latest ->
                        val updateTime = System.currentTimeMillis()
                        DomainManager.State(
                            domain = latest, switchedAt = updateTime,
                            lastReachableAt = updateTime
                        )
                    }
                if (state == null) state = DomainManager.State()
            }
            val sanitized = state
            val domain = sanitized.domain
            // A stored domain that no longer passes isValidUrl is dropped before the state is
            // cached.
            if (domain != null && !this.isValidUrl(domain)) {
                sanitized.domain = null
            }
            this.cachedState = sanitized
            return sanitized
        }
    }

}
