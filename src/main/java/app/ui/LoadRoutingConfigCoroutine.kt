/*
 * Saves the routing mode, reads the cached routing config once, decodes it and applies the service
 * lists for that mode with that config.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.flow.first
import ru.telviren.android.api.models.RoutingConfig

class LoadRoutingConfigCoroutine(
    private val mode: Int,
    private val appContext: Context,
    private val selfFragment: SettingsFragment
) {
    suspend fun run() {
        ServiceRegistry.saveMode(mode)
        // first() suspends until the cache flow emits, then stops collecting.
        val raw = ServiceRegistry.readCache().first()
        // an unreadable cached config counts as no config
        val cfg = if (raw != null) {
            runCatching {
                selfFragment.json.decodeFromString(RoutingConfig.serializer(), raw)
            }.getOrNull()
        } else {
            null
        }
        // Both lists are empty, and cfg is null when nothing is cached or decoding fails.
        ServiceListApplier.apply(appContext, mode, emptyList(), emptyList(), cfg)
    }
}
