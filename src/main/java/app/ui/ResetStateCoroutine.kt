package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.viewmodel.VPNViewModel

class ResetStateCoroutine(private val viewModel: VPNViewModel, private val expectedState: ServerState) {

    // Falls back to the disconnected state unless the state changed during the delay.
    suspend fun run() {
        delay(2500L)
        // Uses equals, so a state equal to `expectedState` that was set again during the delay is
        // still reset.
        if (viewModel.serverState.value == expectedState) {
            viewModel.serverState.setValue(DisconnectedState)
        }
    }
}
