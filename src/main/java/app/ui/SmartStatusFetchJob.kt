/*
 * Probes the config's probeRuUrls over the given network, which may be null, with probeTimeoutMs
 * as the timeout, and returns NetworkHttpProbe's untyped result.
 */
package app.ui

import android.net.Network
import ru.telviren.android.api.models.SmartStatusConfig

class SmartStatusFetchJob(
    private val config: SmartStatusConfig,
    private val network: Network?
) {
    suspend operator fun invoke(): Any? {
        return NetworkHttpProbe.probeUrls(
            config.probeRuUrls,
            network,
            config.probeTimeoutMs
        )
    }
}
