/*
 * Suspending task that passes its key and view model to VPNViewModel.syncServerKey.
 */
package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

private class VpnConnectTask(private val viewModel: VPNViewModel, private val key: String) {
    suspend fun run() {
        VPNViewModel.syncServerKey(key, viewModel)
    }
}
