/*
 * Drives a demo of the connection status through shared mutable states, suspending between steps.
 * A press forces ON at once, losing hover resets every state, and an already pressed state leaves
 * things alone.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun connectionPulseAnimation(
    pressed: Boolean,
    hovered: Boolean,
    statusState: MutableState<ConnectionState>,
    updatingState: MutableState<Boolean>,
    pressedState: MutableState<Boolean>,
    showPauseButtonState: MutableState<Boolean>
) {
    val statusUpdatingState = updatingState
    if (pressed) {
        statusState.value = ConnectionState.ON
        statusUpdatingState.value = true
        return
    }
    if (!hovered) {
        statusState.value = ConnectionState.OFF
        pressedState.value = false
        showPauseButtonState.value = false
        statusUpdatingState.value = false
        return
    }

    if (pressedState.value) {
        return
    }

    statusState.value = ConnectionState.OFF
    statusUpdatingState.value = false
    // With no press or reset, the run is 900 ms off, then CONNECTING 1200, ON 2600, OFF 1500,
    // CONNECTING 1200, ON 2600, so updating turns true after about 10 s.
    delay(900)

    // Two connecting/on cycles; the second one stays on.
    repeat(2) { cycle ->
        statusState.value = ConnectionState.CONNECTING
        delay(1200)
        statusState.value = ConnectionState.ON
        delay(2600)
        if (cycle == 1) {
            statusUpdatingState.value = true
            return
        }
        statusState.value = ConnectionState.OFF
        delay(1500)
    }
}
