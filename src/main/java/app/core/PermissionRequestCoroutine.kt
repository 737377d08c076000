/*
 * Asks PermissionRequester for a permission using the fragment's context, from a coroutine.
 */
package app.core

internal suspend fun HomeFragment.requestPermission() {
    PermissionRequester.request(requireContext())
}
