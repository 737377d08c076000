/*
 * Uploads buffered log entries from a disk outbox to a server endpoint as a process-wide
 * singleton. initialize builds the outbox, cursor store and saved config from the "logship"
 * preferences and starts a loop that calls runPeriodicCheck every 15 seconds. applyConfig replaces
 * and saves the config and then triggers a check at once. Each check reports desync events,
 * publishes tunnel state and may log a network signal. When shipping is enabled and the interval
 * has passed, sendBatch snapshots and filters pending entries under the outbox lock, applies
 * backoff and a byte budget, posts them, and advances the acknowledged cursor on success.
 */
package app.ui

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.core.content.edit
import java.io.File
import ru.telviren.android.Application
import ru.telviren.android.api.models.ClientLogsRequest
import ru.telviren.android.api.models.ClientLogsResponse
import ru.telviren.android.api.models.LogDevice
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.backend.XrayBackend
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.util.logship.LogEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal object LogShipper {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and the IO dispatcher suits
     * the disk and network work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()

    @JvmField @Volatile internal var appContext: Context? = null
    @JvmField @Volatile internal var logStore: LogOutbox? = null
    @Volatile private var cursorStore: CursorStore? = null
    @JvmField @Volatile internal var config: ShipConfig = ShipConfig.DEFAULT

    /**
     * Starts at 0, so the first enabled check sends at once; applyConfig resets it to 0 when
     * shipping is switched on.
     */
    @Volatile private var lastPollTime = 0L
    @Volatile private var lastSignalTime = 0L
    /**
     * Limits the api_error event to one per enabled period.
     */
    @Volatile private var apiErrorReported = false
    @Volatile private var sendJob: Job? = null

    /** Initialize with application context. */
    @JvmStatic
    fun initialize(context: Context) {
        synchronized(lock) {
            // appContext is set last inside runCatching, so a failure earlier leaves it null and a
            // later call tries again.
            if (appContext != null) return
            val app = context.applicationContext
            runCatching {
                val prefs = app.getSharedPreferences("logship", Context.MODE_PRIVATE)
                val kv = SharedPreferencesStore(prefs, trackStringSet = false, prefix = "")
                logStore = LogOutbox(File(app.filesDir, "logship"), kv)
                // Shares the preferences file with the outbox, and the "p_" prefix keeps the
                // cursor keys apart.
                cursorStore = CursorStore(SharedPreferencesStore(prefs, trackStringSet = false, prefix = "p_"))
                // Restore persisted config
                config = runCatching {
                    // A missing or unparsable saved config passes null to toShipConfig.
                    prefs.getString("cfg", null)?.let { Json.parseToJsonElement(it) }
                }.getOrNull().toShipConfig()
                appContext = app
                startSendJob()
            }
        }
    }

    @JvmStatic
    fun categorize(event: String): String {
        // The checks run in order, so for example "vpn_start" gives "vpn", "network_up" gives
        // "net", "host_fail" gives "api", "desync_x" gives "desync", and anything else gives
        // "app".
        if (event.startsWith("vpn_") || event == "sub_verify") return "vpn"
        if (event.startsWith("network_")) return "net"
        if (event == "api_error" || event.startsWith("host_") || event == "resolver_dead") return "api"
        if (event.startsWith("desync")) return "desync"
        return "app"
    }

    suspend fun runPeriodicCheck() {
        // Does nothing until initialize has finished.
        val ctx = appContext ?: return
        reportDesyncEvents(ctx)
        val now = System.currentTimeMillis()
        val vpn = isTunnelUp()
        // Publish the tunnel state and time in the process state summary
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            runCatching {
                val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                am.setProcessStateSummary("vpn=${if (vpn) "on" else "off"} t=${now / 1000}".toByteArray(Charsets.UTF_8))
            }
        }
        // Network signal report, at most every 5 minutes while the tunnel is up
        if (now - lastSignalTime >= 300_000 && vpn) {
            lastSignalTime = now
            runCatching { LogManager.logEvent(ctx, "network_signal", NetworkSignal.describe(ctx), null) }
        }
        val cfg = config
        if (!cfg.enabled) return
        val pollNow = System.currentTimeMillis()
        // For example, intervalMinutes 5 needs at least 300000 ms since the last poll.
        if (pollNow - lastPollTime < cfg.intervalMinutes * 60_000L) return
        lastPollTime = pollNow
        sendBatch(ctx, cfg, pollNow)
    }

    @JvmStatic
    fun applyConfig(context: Context, cfgJson: JsonElement?) {
        // If initialization fails, appContext stays null and the config is neither saved nor
        // applied.
        if (appContext == null) initialize(context)
        val app = appContext ?: return
        val cfg = cfgJson.toShipConfig()
        // Stores the raw JSON so that initialize rebuilds the same config; a null cfgJson removes
        // the key.
        runCatching { app.getSharedPreferences("logship", Context.MODE_PRIVATE).edit { putString("cfg", cfgJson?.toString()) } }
        val wasEnabled = config.enabled
        config = cfg
        // Only on the switch from disabled to enabled: the immediate check below can then send,
        // and api_error may be reported again.
        if (cfg.enabled && !wasEnabled) { lastPollTime = 0L; apiErrorReported = false }
        startSendJob()
        scope.launch { runPeriodicCheck() }
    }

    /** Reads pending desync events from the backend and reports each one. */
    fun reportDesyncEvents(ctx: Context) {
        val events = runCatching { XrayBackend.desyncEventsData() }.getOrNull() ?: return
        // Strings shorter than three characters, such as "[]", cannot hold a non-empty array, so
        // they skip parsing.
        if (events.length < 3) return
        val arr = runCatching { Json.parseToJsonElement(events) as? JsonArray }.getOrNull() ?: return
        for (el in arr) {
            val o = el as? JsonObject ?: continue
            // Elements without "ev" are skipped; a missing "msg" becomes empty and a missing or
            // non-numeric "ts" becomes null.
            val ev = (o["ev"] as? JsonPrimitive)?.contentOrNull ?: continue
            val msg = (o["msg"] as? JsonPrimitive)?.contentOrNull ?: ""
            val ts = (o["ts"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull()
            LogManager.logEvent(ctx, "desync_$ev", msg, ts)
        }
    }

    /** Reports pending desync events using the application context. */
    fun reportDesyncEventsNow(context: Context) = reportDesyncEvents(context.applicationContext)

    fun startSendJob() {
        synchronized(lock) {
            // Keeps a single loop; if runPeriodicCheck throws, the loop ends and the next call
            // here launches a new one.
            if (sendJob?.isActive == true) return
            sendJob = scope.launch { while (true) { delay(15_000); runPeriodicCheck() } }
        }
    }

    /** Posts a batch to the given path and maps the API result to a SendResult. */
    suspend fun sendRequest(ctx: Context, url: String, req: ClientLogsRequest): ChatResult {
        // Only relative paths are posted; anything else is SkippedResult(0), handled like an
        // unavailable endpoint.
        if (!url.startsWith("/")) return SkippedResult(0)
        return when (val r = SessionStore.getInstance(ctx).sendClientLogs(url, req)) {
            is ApiResult.Success -> AckOk(r.response.ackSeq)
            is ApiResult.ApiFailure -> when (r.httpStatus) {
                404, 410, 501 -> SkippedResult(r.httpStatus!!)
                else -> SendError("http ${r.httpStatus}")
            }
            is ApiResult.ErrorResult -> SendError("network")
            is ApiResult.ApiParseError -> AckOk(null)
        }
    }

    suspend fun sendBatch(ctx: Context, cfg: ShipConfig, now: Long) {
        val store   = logStore    ?: return
        val cursors = cursorStore ?: return

        val minLevel = cfg.levels
        val maxEntries = cfg.maxEntries
        val maxBytes   = cfg.maxBatchKb * 1024
        val allowCats = cfg.categories
        val denyEvents = cfg.deniedCategories

        // Snapshot the entries to ship under the lock
        val work = synchronized(store.lock) {
            val all  = store.readAll()
            // Pending means every entry with seq above ackedSeq.
            val pending = (all as List<LogEntry>).filter { it.seq > store.ackedSeq }
            if (pending.isEmpty()) { null }
            else {
                val batch = mutableListOf<LogEntry>()
                var bytes = 0
                var lastScanned = pending.first().seq
                for (e in pending) {
                    // An entry passes only if its cat is in each non-null include set and not in
                    // the non-null deny set; null sets do not restrict.
                    if ((minLevel == null || e.cat in minLevel) &&
                        (allowCats == null || e.cat in allowCats) &&
                        (denyEvents == null || e.cat !in denyEvents)) {
                        // Each entry costs its JSON length plus one toward maxBytes.
                        val len = store.json.encodeToString(LogEntry.Companion.serializer(), e).length + 1
                        // The first passing entry is always taken, even when oversized, so one
                        // large entry cannot stall the queue.
                        if (batch.isNotEmpty() && (batch.size >= maxEntries || bytes + len > maxBytes)) break
                        batch.add(e)
                        bytes += len
                    }
                    // Filtered-out entries also advance lastScanned, but the entry that triggers
                    // the break does not. For example, with seqs 5..9, entry 6 filtered out and
                    // maxEntries 2, the batch is [5,7] and lastScanned is 7, so 8 goes in the next
                    // batch.
                    lastScanned = e.seq
                }
                OutboxBatch(pending.first().seq, lastScanned, batch, bytes, store.droppedCount)
            }
        } ?: return
        // Every scanned entry was filtered out, so acknowledging lastSequence skips them without a
        // request.
        if (work.entries.isEmpty()) {
            // Advance cursor past events that don't pass the filter
            store.ack(work.lastSequence)
            return
        }
        val batchBytes = work.bytes
        val maxBpm = cfg.byteBudgetKb

        // Rate-limit check
        cursors.rollWindow(now)
        // Skipped while in backoff, or when the window's bytes plus this batch exceed
        // byteBudgetKb*1024 (256 KB allows 262144 bytes). The entries stay unacknowledged until a
        // later poll.
        if (now < cursors.backoffUntil || cursors.bytesSent + batchBytes > maxBpm.toLong() * 1024) {
            cursors.rollWindow(now)
            return
        }

        val req = ClientLogsRequest(
            "",
            98,
            work.firstSequence,
            work.lastSequence,
            work.generatedAt,
            LogDevice("Android ${Build.VERSION.RELEASE}", "${Build.MANUFACTURER} ${Build.MODEL}"),
            ReportSession.sessionId,
            ReportSession.startedAt,
            work.entries,
        )

        when (val res = sendRequest(ctx, cfg.endpoint, req)) {
            is AckOk -> {
                // Advance cursor to the acknowledged sequence (kept within the batch) when the server reports it, else to the batch end
                val accepted = res.ackSeq?.coerceIn(work.firstSequence - 1L, work.lastSequence) ?: work.lastSequence
                store.ack(accepted)
                cursors.rollWindow(now)
                // Counts the bytes against the window budget and clears the failure count and
                // backoff.
                cursors.bytesSent += batchBytes
                cursors.failures = 0L
                cursors.backoffUntil = 0L
                cursors.save()
            }
            is SkippedResult -> {
                // Endpoint unavailable (404/410/501 or invalid path): back off and report once
                cursors.recordFailure(now, true)
                if (!apiErrorReported) { apiErrorReported = true; LogManager.logEvent(ctx, "api_error", "client_logs http=${res.code}", null) }
            }
            is SendError -> {
                // Send failure: back off, keep cursor
                cursors.recordFailure(now, false)
            }
        }
    }

    suspend fun isTunnelUp(): Boolean {
        return runCatching {
            // Only the first tunnel is checked, and any exception counts as down.
            val tunnels = Application.getTunnelManager().getTunnels()
            (tunnels.firstOrNull() as? ObservableTunnel)?.state == Tunnel.State.UP
        }.getOrDefault(false)
    }
}
