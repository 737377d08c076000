package app.ui

import kotlinx.coroutines.launch

/**
 * Called by a backend when the system starts the VPN as always-on: the tunnels that ran before are
 * brought up again. Both engines (ids 5 and 6) are handled alike.
 */
class AlwaysOnHandler(private val id: Int) : () -> Unit {
    override fun invoke() {
        AppContext.get().scope.launch { TunnelStateRestorer().run() }
    }
}
