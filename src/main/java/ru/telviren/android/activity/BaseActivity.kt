/*
 * Keeps one selected tunnel per activity and, when setSelectedTunnel is given a different value,
 * tells the subclass and then every registered listener.
 */
package ru.telviren.android.activity

import androidx.appcompat.app.AppCompatActivity
import ru.telviren.android.model.ObservableTunnel

/**
 * Base for the app's activities that have a selected tunnel: the activity and the fragments that
 * registered as listeners hear when it changes.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val selectedTunnelListeners = mutableListOf<OnSelectedTunnelChangedListener>()
    private var selectedTunnel: ObservableTunnel? = null

    fun addOnSelectedTunnelChangedListener(listener: OnSelectedTunnelChangedListener) {
        selectedTunnelListeners.add(listener)
    }

    fun removeOnSelectedTunnelChangedListener(listener: OnSelectedTunnelChangedListener) {
        selectedTunnelListeners.remove(listener)
    }

    fun setSelectedTunnel(tunnel: ObservableTunnel?) {
        val old = selectedTunnel
        // An equal tunnel (compared with ==, where two nulls are equal) changes nothing and
        // notifies no one.
        if (old == tunnel) return
        selectedTunnel = tunnel
        onSelectedTunnelChanged(old, tunnel)
        // Listeners hear the change after the subclass and are walked over a copy, so one that
        // removes itself during the callback does not disturb the loop.
        selectedTunnelListeners.toList().forEach { it.onSelectedTunnelChanged(old, tunnel) }
    }

    protected abstract fun onSelectedTunnelChanged(oldTunnel: ObservableTunnel?, newTunnel: ObservableTunnel?): Boolean

    interface OnSelectedTunnelChangedListener {
        fun onSelectedTunnelChanged(oldTunnel: ObservableTunnel?, newTunnel: ObservableTunnel?)
    }
}
