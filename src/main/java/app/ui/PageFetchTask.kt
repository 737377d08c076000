/*
 * Fetches pages for one key under a permit from a shared semaphore and caches the result with an
 * elapsed-realtime timestamp; the finally block frees the permit on failure or cancellation.
 */
package app.ui

import kotlinx.coroutines.sync.Semaphore

import android.os.SystemClock
import kotlinx.coroutines.withTimeoutOrNull

internal class PageFetchTask(
    private val mutex: Semaphore,
    private val key: String,
) {
    suspend fun run() {
        mutex.acquire()
        try {
            // Results are cached only when the fetch finishes within 3 seconds.
            val values = withTimeoutOrNull(3_000) { fetchPages(key) }
            if (values != null) ServiceRegistry.cacheByKey[key] = CachedPages(values, SystemClock.elapsedRealtime())
        } finally { mutex.release() }
    }
}
