package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

class VpnStatePollJob(
    private val viewModel: VPNViewModel
) {
    /**
     * Returns true on CONNECTED and false on ERROR; any other state keeps polling with no time
     * limit.
     */
    suspend operator fun invoke(): Boolean {
        // The first read comes after 300 ms and later ones every 150 ms, all on
        // the main dispatcher, where the view model's state is read.
        delay(300L)
        var state = withContext(Dispatchers.Main) {
            viewModel.vpnState.value
        }
        // Poll until the state settles on a final value
        while (true) {
            when (state) {
                VPNState.CONNECTED -> return true
                VPNState.ERROR -> return false
                else -> {}
            }
            delay(150L)
            state = withContext(Dispatchers.Main) {
                viewModel.vpnState.value
            }
        }
    }
}
