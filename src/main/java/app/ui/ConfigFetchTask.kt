package app.ui

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts [ConfigFetchJob], posts the config listener on the main thread, then waits up to
 * 20 seconds for the fetch. Cancels the fetch when no result arrived; returns true only when
 * the fetch reported true.
 */
internal class ConfigFetchTask {

    suspend fun CoroutineScope.run(): Boolean {
        val job = async { ConfigFetchJob().fetch() }
        ConfigStore.getConfig()
        ConfigStore.getListener()?.let { Handler(Looper.getMainLooper()).post(ConfigPostRunnable(1, it)) }
        // A null result, from timeout or from the delegate, cancels the job; anything but true
        // makes run() return false.
        val resolved = withTimeoutOrNull(20_000) { SuspendDelegate(job)() } ?: run {
            job.cancel()
            null
        }
        return resolved == true
    }
}
