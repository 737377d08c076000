package app.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Пока корутина активна, раз в config.minutes минут вызывает sync;
// ошибки, кроме отмены, передаются в onError.
internal suspend fun CoroutineScope.periodicRetry(
    config: DailyRetryConfig,
    callbacks: SyncCallbacks,
) {
    while (isActive) {
        // The delay comes first, so the first sync runs one full interval after start.
        delay(config.minutes * 60_000L)
        try {
            callbacks.sync(config.path)
        } catch (e: CancellationException) {
            // Rethrown so cancellation stops the loop instead of reaching onError.
            throw e
        } catch (e: Exception) {
            callbacks.onError(e)
        }
    }
}
