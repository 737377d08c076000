/*
 * Waits for an optional delay, then applies the allowed and excluded app sets and the routing
 * config for one tunnel on the IO dispatcher, using the owner fragment's appCtx.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.RoutingConfig

internal class DelayedRoutingTask(
    private val delayMillis: Long,
    private val owner: ModeFragment,
    private val tunnelId: Int,
    private val allowedApps: Set<String>,
    private val excludedApps: Set<String>,
    private val routingConfig: RoutingConfig,
) {
    suspend fun run() {
        // A zero or negative delay applies the lists immediately.
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        withContext(Dispatchers.IO) {
            ServiceListApplier(
                owner.appCtx,
                tunnelId,
                allowedApps,
                excludedApps,
                routingConfig,
            ).apply()
        }
    }
}
