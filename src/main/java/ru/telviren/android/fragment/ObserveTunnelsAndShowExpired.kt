/*
 * When no key is available and at least one tunnel exists, deletes the first tunnel, refreshes the
 * fragment's UI and shows a subscription-expired dialog.
 */
package ru.telviren.android.fragment

import ru.telviren.android.Application
import ru.telviren.android.util.NativeDialogHelper

suspend fun observeTunnelsAndShowExpired(availableKey: Boolean, fragment: TunnelListFragment) {
    val tunnels = Application.getTunnelManager().getTunnels()
    if (!tunnels.isEmpty() && !availableKey) {
        val firstTunnel = tunnels.get(0)
        firstTunnel.deleteAsync()
        fragment.updateUiState()
        NativeDialogHelper.showSubscriptionExpired(
            fragment.requireContext(),
            subscriptionExpiredAction(fragment)
        )
    }
}
