package app.ui

/**
 * The log shipper's sending budget and backoff, kept across restarts: bytes sent in the current
 * one-minute window, failures in a row and the time before which nothing is sent.
 */
class CursorStore(private val store: SharedPreferencesStore) {
    var windowStart = store.getLong("window_start", 0L)
    var bytesSent = store.getLong("bytes_sent", 0L)
    var failures = store.getLong("failures", 0L)
    var backoffUntil = store.getLong("backoff_until", 0L)

    /** Starts a new window once a minute has passed since the current one began. */
    fun rollWindow(now: Long) {
        if (now - windowStart >= 60_000L || now < windowStart) {
            windowStart = now
            bytesSent = 0L
            save()
        }
    }

    /**
     * Backs off: 30 s after the first failure, doubling with each one up to an hour; an absent
     * endpoint (skipped) waits the full hour at once.
     */
    fun recordFailure(now: Long, skipped: Boolean) {
        failures++
        val wait = if (skipped) 3_600_000L else minOf(30_000L shl (failures - 1).toInt().coerceIn(0, 7), 3_600_000L)
        backoffUntil = now + wait
        save()
    }

    fun save() {
        store.putLong("window_start", windowStart)
        store.putLong("bytes_sent", bytesSent)
        store.putLong("failures", failures)
        store.putLong("backoff_until", backoffUntil)
    }
}
