/*
 * Sets state to 4 if the VPN is active, 2 if not reconnected, otherwise steps 2, 3, 4 over 2.5
 * seconds.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun runStatusAnimation(isVpnActive: Boolean, hasReconnected: Boolean, state: MutableIntState) {
    if (isVpnActive) {
        state.intValue = 4
        return
    }
    if (!hasReconnected) {
        state.intValue = 2
        return
    }
    state.intValue = 2
    delay(1200L)
    state.intValue = 3
    delay(1300L)
    state.intValue = 4
}
