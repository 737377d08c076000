package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs the upload for the current config every config.minutes; a new config replaces the running
 * schedule and null stops it.
 */
class TimedPathStore(
    private val scope: CoroutineScope,
    private val upload: suspend (String) -> Unit,
) {
    private var job: Job? = null

    var config: TimedPathConfig? = null
        private set

    fun update(config: TimedPathConfig?) {
        if (config == this.config) return
        this.config = config
        job?.cancel()
        job = config?.let {
            scope.launch(Dispatchers.IO) {
                while (isActive) {
                    delay(it.minutes * 60_000L)
                    runCatching { upload(it.path) }
                }
            }
        }
    }
}
