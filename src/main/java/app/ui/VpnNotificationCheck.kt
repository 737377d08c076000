/*
 * Checks whether the app may post notifications. If it can, it sets the status notice. If not, it
 * posts a Russian warning that VPN connection needs notification permission. pendingCheck is
 * cleared on both paths.
 */
package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

class VpnNotificationCheck(private val viewModel: VPNViewModel) {
    suspend fun run() {
        if (androidx.core.app.NotificationManagerCompat.from(viewModel.context).areNotificationsEnabled()) {
            viewModel.statusNotice.value = Unit
            viewModel.pendingCheck.value = false
        } else {
            viewModel.warningNotice.value = "Android показывает статус VPN в шторке уведомлений — без этого разрешения подключение не запустится. Откройте настройки приложения и включите уведомления."
            viewModel.pendingCheck.value = false
        }
    }
}
