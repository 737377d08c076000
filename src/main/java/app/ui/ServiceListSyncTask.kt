/*
 * Refreshes cached per-service URL lists when the given version differs from the one stored in
 * services_cache_version.txt, writes one file per service and logs the outcome.
 */
package app.ui

import android.content.Context
import java.io.File

internal class ServiceListSyncTask(
    private val version: String?,
    private val context: Context,
) {
    suspend fun run() {
        val version = version
        if (version == null || version.isBlank()) {
            return
        }
        try {
            val versionFile = File(context.filesDir, "services_cache_version.txt")
            // A missing file yields null, so any non-blank version then triggers a fetch.
            val current = (if (versionFile.exists()) versionFile.readText() else null)?.trim()?.toString()
            if (current == version) {
                return
            }
            val lists = SessionStore.Companion.getInstance(context).fetchServiceLists()
            if (lists == null) {
                AnalyticsLogger.logNetworkError(null, "/service_lists", "empty_response")
                AnalyticsLogger.logEvent("service_list_synced", mapOf("ok" to "false"))
                return
            }
            val dir = File(context.filesDir, "services_cache")
            dir.mkdirs()
            for (entry in lists.entries) {
                val serviceId = entry.key
                val urls = entry.value
                // Empty URL lists get no file; a list [a, b] is written as two lines.
                if (urls.isNotEmpty()) {
                    File(dir, "$serviceId.txt").writeText(urls.joinToString(separator = "\n"))
                }
            }
            // The version is stored last, so a failure while writing the lists keeps the old
            // version and the next run retries.
            versionFile.writeText(version)
            // This counts every returned service, including ones skipped for having empty lists.
            val parts = lists.size.toString()
            AnalyticsLogger.logEvent(
                "service_list_synced",
                mapOf(
                    "ok" to "true",
                    "services" to parts
                )
            )
        } catch (err: Exception) {
            AnalyticsLogger.logEvent("service_list_synced", mapOf("ok" to "false"))
        }
    }
}
