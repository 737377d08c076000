/*
 * Gets the app-wide context and asks its tunnel manager to restore state.
 */
package app.ui

class TunnelStateRestorer {
    suspend fun run() {
        val vpn = AppContext.get()
        vpn.tunnelManager.restoreState(true)
    }
}
