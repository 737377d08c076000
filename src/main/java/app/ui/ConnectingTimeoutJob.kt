package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Moves a state that is still CONNECTING to ON after a short delay.
private suspend fun ConnectingTimeoutJob.completeConnecting(state: MutableIntState, connectionState: MutableState<ConnectionState2>) {
    // A zero state skips the delay and leaves the connection state alone.
    if (state.intValue == 0) return
    delay(1200L)
    // Rechecked after the delay, so a state changed meanwhile is kept.
    if (connectionState.value == ConnectionState2.CONNECTING) connectionState.value = ConnectionState2.ON
}
