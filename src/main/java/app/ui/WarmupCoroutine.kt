/*
 * Suspending fragment extension that syncs the push token using requireContext().
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

suspend fun TunnelListFragment.warmup() {
    PushTokenSync.syncPushToken(requireContext())
}
