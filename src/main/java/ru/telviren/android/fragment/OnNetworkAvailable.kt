/*
 * Handles regained connectivity for the tunnel list fragment, but only while it is added and still
 * has a view.
 */
package ru.telviren.android.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.telviren.android.util.PushTokenManager

fun onNetworkAvailable(fragment: TunnelListFragment) {
    if (fragment.isAdded() && fragment.getView() != null) {
        // The token retry runs on IO and is cancelled when the fragment's lifecycle ends.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            PushTokenManager.retryPendingToken(fragment.requireContext())
        }
        fragment.enableAppFunctionality()
        fragment.vpnViewModel.callLoadApiIfNeeded()
    }
}
