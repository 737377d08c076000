/*
 * Shows the manager's tunnels on the binding, throwing if it is null.
 */
package app.core

import app.ui.AppContext
import ru.telviren.android.fragment.TunnelListFragment

internal class TunnelListLoader(private val fragment: TunnelListFragment) {
    suspend fun run() {
        checkNotNull(fragment.binding).setTunnels(AppContext.getTunnelManager().getTunnels())
    }
}
