package ru.telviren.android.model

import ru.telviren.android.databinding.Keyed

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.wireguard.config.Config
import kotlinx.coroutines.launch
import ru.telviren.android.Application
import ru.telviren.android.backend.Statistics
import ru.telviren.android.backend.Tunnel

/**
 * A tunnel of the TunnelManager whose name, state, config and statistics views can observe.
 * Changes go through the manager; the on*Changed methods record what the manager or the backend
 * reports.
 */
class ObservableTunnel internal constructor(
    private val manager: TunnelManager,
    override val name: String,
    config: Config?,
    state: Tunnel.State,
) : BaseObservable(), Tunnel, Keyed<String> {
    override val key: String get() = name

    @get:Bindable
    var state: Tunnel.State = state
        private set

    override fun onStateChange(newState: Tunnel.State) {
        onStateChanged(newState)
    }

    fun onStateChanged(state: Tunnel.State): Tunnel.State {
        // Statistics of a tunnel that went down are stale.
        if (state != Tunnel.State.UP) onStatisticsChanged(null)
        this.state = state
        notifyChange()
        return state
    }

    suspend fun setStateAsync(state: Tunnel.State): Tunnel.State =
        if (state != this.state) manager.setTunnelState(this, state) else this.state

    /** The config as last loaded; reading it before any load starts one in the background. */
    @get:Bindable
    var config: Config? = config
        get() {
            if (field == null) Application.get().scope.launch { runCatching { manager.getTunnelConfig(this@ObservableTunnel) } }
            return field
        }
        private set

    suspend fun getConfigAsync(): Config = config ?: manager.getTunnelConfig(this)

    fun onConfigChanged(config: Config?): Config? {
        this.config = config
        notifyChange()
        return config
    }

    private var statisticsRequestedAt = 0L

    /**
     * The counters as last read; a read more than a second after the last request starts a fresh
     * one from the backend in the background.
     */
    @get:Bindable
    var statistics: Statistics? = null
        get() {
            val now = android.os.SystemClock.elapsedRealtime()
            if (state == Tunnel.State.UP && now - statisticsRequestedAt >= 1000L) {
                statisticsRequestedAt = now
                Application.get().scope.launch { runCatching { manager.getTunnelStatistics(this@ObservableTunnel) } }
            }
            return field
        }
        private set

    fun onStatisticsChanged(statistics: Statistics?): Statistics? {
        this.statistics = statistics
        notifyChange()
        return statistics
    }

    suspend fun deleteAsync() {
        manager.delete(this)
    }
}
