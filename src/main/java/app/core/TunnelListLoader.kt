/*
 * Shows the manager's tunnels on the binding, throwing if it is null.
 */
package app.core

import ru.telviren.android.fragment.TunnelListFragment

internal class TunnelListLoader(private val fragment: TunnelListFragment) {
    suspend fun run() {
        checkNotNull(fragment.binding).setTunnels(AppServices.getTunnelManager().getTunnels())
    }
}
