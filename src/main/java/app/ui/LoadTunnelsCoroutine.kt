/*
 * Sets the fragment's isRegistering flag to whether the tunnel manager currently returns any
 * tunnels.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

internal class LoadTunnelsCoroutine(
    private val viewModel: SettingsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p0: CoroutineScope) {
        AppContext.getTunnelManager().run {
            viewModel.isRegistering.value = getTunnels().size > 0
        }
    }
}
