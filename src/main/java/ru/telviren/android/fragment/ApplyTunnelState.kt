/*
 * Switches a tunnel to a requested state on the IO dispatcher and returns the state it ends in. On
 * an exception it shows an error dialog on the main thread and returns the tunnel's current state.
 * The dialog's callback calls toggleTunnelState again with the same tunnel and state.
 */
package ru.telviren.android.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.util.NativeDialogHelper

/** Применяет запрошенное состояние к туннелю через TunnelManager */
    internal suspend fun TunnelListFragment.applyTunnelState(tunnel: ObservableTunnel, newState: Tunnel.State): Tunnel.State {
        return withContext(Dispatchers.IO) {
            try {
                Application.getTunnelManager().setTunnelState(tunnel, newState)
            } catch (e: Exception) {
                // The dialog needs requireContext and the UI thread, so this step switches back
                // from IO to Main.
                withContext(Dispatchers.Main) {
                    NativeDialogHelper.showError(requireContext(), "Ошибка изменения состояния туннеля: ${e.message}") {
                        // Launching in the view lifecycle scope cancels this call if the view is
                        // destroyed first.
                        viewLifecycleOwner.lifecycleScope.launch { toggleTunnelState(tunnel, newState) }
                    }
                }
                tunnel.state  // вернуть текущее состояние если произошла ошибка
            }
        }
    }
