/*
 * Asks PermissionRequester for a permission using the fragment's context, from a coroutine.
 */
package app.core

import ru.telviren.android.fragment.TunnelListFragment

internal suspend fun TunnelListFragment.requestPermission() {
    PermissionRequester.request(requireContext())
}
