package ru.telviren.android.model

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.configStore.ConfigDeletionException

internal suspend fun TunnelManager.deleteTunnel(tunnel: ObservableTunnel): Int {
    // State and last-used flag are captured before anything changes, so the stop and rollback
    // steps use the pre-delete values.
    val originalState = tunnel.state
    val wasLastUsed = tunnel == lastUsedTunnel
    if (wasLastUsed)
        lastUsedTunnel = null
    // Removed before the I/O runs; the outer catch re-adds it on any failure.
    tunnelMap.remove(tunnel)
    return try {
        if (originalState == Tunnel.State.UP) {
            withContext(Dispatchers.IO) { stopTunnelForDelete(tunnel) }
            delay(150)
        }
        try {
            withContext(Dispatchers.IO) { removeConfigForDelete(tunnel) }
            Log.d("TelviRen/TunnelManager", "[Delete] ✅ Tunnel ${tunnel.name} deleted and verified")
        } catch (e: ConfigDeletionException) {
            if (originalState == Tunnel.State.UP) {
                withContext(Dispatchers.IO) { logConfigDeletionStop(tunnel) }
            }
            // Publishes the tunnel name, attempt count and message, then rethrows so the tunnel is
            // restored.
            _configDeletionFailed.l(
                TunnelManager.ConfigDeletionFailure(
                    tunnel.name,
                    e.attempts,
                    e.message ?: "Unknown error"
                )
            )
            throw e
        } catch (e: Throwable) {
            if (originalState == Tunnel.State.UP) {
                withContext(Dispatchers.IO) { logDeleteFailure(tunnel) }
            }
            throw e
        }
    } catch (e: Throwable) {
        // Put the tunnel back where it was when the deletion fails
        tunnelMap.add(tunnel)
        if (wasLastUsed) {
            lastUsedTunnel = tunnel
        }
        throw e
    }
}
