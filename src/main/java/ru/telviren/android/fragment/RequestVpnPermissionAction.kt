/*
 * Wraps the fragment's VPN permission request as a no-argument callback object.
 */
package ru.telviren.android.fragment

class RequestVpnPermissionAction(private val fragment: TunnelListFragment) : () -> Unit {
    override fun invoke() {
        fragment.requestVpnPermission()
    }
}
