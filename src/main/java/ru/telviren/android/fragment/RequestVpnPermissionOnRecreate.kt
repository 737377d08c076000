/*
 * Delegates directly to the fragment's VPN permission request.
 */
package ru.telviren.android.fragment

fun requestVpnPermissionOnRecreate(fragment: TunnelListFragment) {
    fragment.requestVpnPermission()
}
