package app.ui

import kotlinx.coroutines.launch
import ru.telviren.android.QuickTileService
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.ObservableTunnel

/**
 * Work handed to another thread or run once the device is unlocked. Kind 15: the Quick Settings
 * tile's tap turns its tunnel on or off.
 */
class DelayedSendTask(private val kind: Int, private val owner: Any, private val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                val tunnel = target as ObservableTunnel
                AppContext.get().scope.launch {
                    runCatching { tunnel.setStateAsync(Tunnel.State.TOGGLE) }
                    (owner as QuickTileService).refreshTile()
                }
            }
        }
    }
}
