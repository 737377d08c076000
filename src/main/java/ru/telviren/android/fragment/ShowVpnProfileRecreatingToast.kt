/*
 * Tells the user the VPN profile is being recreated and unchecks the start switch if the binding
 * exists.
 */
package ru.telviren.android.fragment

import android.widget.Toast

fun showVpnProfileRecreatingToast(fragment: TunnelListFragment) {
    // The duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(fragment.getContext(), "Пересоздание VPN профиля...", 0).show()
    val binding = fragment.binding
    if (binding != null) {
        val startSwitch = binding.startSwitch
        if (startSwitch != null) {
            startSwitch.setChecked(false)
        }
    }
}
