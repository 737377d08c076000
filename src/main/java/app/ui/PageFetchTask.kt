package app.ui

import android.os.SystemClock
import kotlinx.coroutines.withTimeoutOrNull

private class PageFetchTask(
    private val mutex: ItemStore,
    private val key: String,
) {
    suspend fun run() {
        val kv = mutex as ItemSink
        // The lock covers both the fetch and the cache write, and finally releases it on timeout
        // or exception.
        kv.lock()
        try {
            // Results are cached only when the fetch finishes within 3 seconds.
            val values = withTimeoutOrNull(3_000) { fetchPages(key) }
            if (values != null) ServiceRegistry.cacheByKey[key] = CachedPages(values, SystemClock.elapsedRealtime())
        } finally { kv.unlock() }
    }
}
