/*
 * Unless the tunnel list is empty or a tunnel was just created, deletes the first tunnel and shows
 * an alert that cannot be dismissed, offering to open the subscription screen.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

internal suspend fun subscriptionExpiredCheck(tunnelCreated: Boolean, owner: TunnelListFragment) {
    val tm = AppContext.getTunnelManager()
    val tunnels = tm.getTunnels()
    if (tunnels.isEmpty() || tunnelCreated) return
    tunnels[0].deleteAsync()
    // requireContext throws if the fragment is not attached, so no alert is shown in that case.
    owner.requireContext()
    AlertDialogs.showAlert("Подписка закончилась", "Для продолжения использования VPN необходимо оформить подписку.",
        confirmText = "Оформить", onConfirm = { owner.startMain(subscription = true) },
        cancelText = "Позже", cancelable = false, level = AlertLevel.CONFIRM)
}
