/*
 * Shows an error dialog for a failed VPN profile recreation, with the exception message appended
 * and a retry that calls recreateVpnProfile again, then unchecks the start switch.
 */
package ru.telviren.android.fragment

import ru.telviren.android.util.NativeDialogHelper

fun showRecreateVpnProfileError(fragment: TunnelListFragment, e: Exception) {
    NativeDialogHelper.showError(
        fragment.requireContext(),
        "Ошибка при пересоздании VPN профиля: " + e.message,
        { fragment.recreateVpnProfile() })
    val binding = fragment.binding
    if (binding != null) {
        val startSwitch = binding.startSwitch
        if (startSwitch != null) {
            startSwitch.setChecked(false)
        }
    }
}
