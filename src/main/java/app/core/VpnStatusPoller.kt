/*
 * Waits until the VPN view model reports a settled state, reading it on the main dispatcher and
 * returning true for enabled and false for disabled.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

// Polls the VPN state on the main thread until it settles on one of the two final states.
private suspend fun VPNViewModel.pollVpnStatus(): Boolean {
    delay(300L)
    while (true) {
        when (withContext(Dispatchers.Main) {
            readVpnState()
        }) {
            VPNState.ENABLED -> return true
            VPNState.DISABLED -> return false
            else -> Unit
        }
        // Any other state keeps the loop going with a 150 ms pause, so the call returns only once
        // ENABLED or DISABLED is read.
        delay(150L)
    }
}
