/*
 * Deletes the tunnel at index zero from the shared tunnel manager, and does nothing when there are
 * no tunnels.
 */
package ru.telviren.android.fragment

import ru.telviren.android.Application

suspend fun deleteFirstTunnelOnRecreate() {
    val tunnels = Application.getTunnelManager().getTunnels()
    if (!tunnels.isEmpty()) {
        Application.getTunnelManager().delete(tunnels.get(0))
    }
}
