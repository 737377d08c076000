/*
 * After awaiting the payment check, this either consumes a pending server message or checks the
 * subscription when enabled is true; otherwise it posts a notifications-permission warning and
 * clears pendingCheck.
 */
package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

internal class NotificationStatusTask(
    private val viewModel: VPNViewModel,
    private val enabled: Boolean,
) {
    suspend fun run() {
        PaymentCheckStore.awaitCheck(enabled)
        if (enabled) {
            val serverMessage = viewModel.lastServerMessage
            if (serverMessage != null) {
                // The message is cleared before switching so the same one is acted on only once.
                viewModel.lastServerMessage = null
                viewModel.switchServer(serverMessage)
            } else {
                VPNViewModel.checkSubscription(viewModel)
            }
        } else {
            viewModel.lastServerMessage = null
            viewModel.warningNotice.setValue("Android показывает статус VPN в шторке уведомлений — без этого разрешения подключение не запустится. Откройте настройки приложения и включите уведомления.")
            viewModel.pendingCheck.setValue(false)
        }
    }
}
