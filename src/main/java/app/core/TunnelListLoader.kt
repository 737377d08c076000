/*
 * Shows the manager's tunnels on the binding, throwing if it is null.
 */
package app.core

internal class TunnelListLoader(private val fragment: HomeFragment) {
    suspend fun run() {
        checkNotNull(fragment.binding).setTunnels(AppServices.getTunnelManager().getTunnels())
    }
}
