package app.ui

import ru.telviren.android.FirebaseMessagingService
import ru.telviren.android.backend.Tunnel

/**
 * Disconnects the first managed tunnel by forcing it DOWN and deleting it.
 * Errors are swallowed.
 */
class TunnelDisconnectTask(private val service: FirebaseMessagingService) {
    suspend fun run() {
        try {
            val tm = AppContext.getTunnelManager()
            // Only the first tunnel is affected. An empty list throws below, and the exception is
            // swallowed.
            val tunnels = tm.getTunnels()
            val t = tunnels.get(0)                   // throws IndexOutOfBounds if empty
            t.setStateAsync(Tunnel.State.DOWN)
            t.deleteAsync()
        } catch (t: Throwable) {
            // Ignored.
        }
    }
}
