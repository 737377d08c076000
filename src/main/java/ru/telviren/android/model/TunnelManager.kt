package ru.telviren.android.model

import android.util.Log
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.AppContext
import app.ui.SettingKeys
import com.wireguard.config.Config
import kotlinx.coroutines.CompletableDeferred
import ru.telviren.android.databinding.ObservableSortedKeyedArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.backend.GuardLog
import ru.telviren.android.backend.Statistics
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.configStore.ConfigDeletionException
import ru.telviren.android.configStore.ConfigDeletionVerifier
import ru.telviren.android.configStore.ConfigStore
import ru.telviren.android.util.UserKnobs
import ru.telviren.android.util.putRunningTunnels

/**
 * Keeps the tunnels: their configs in the config store, their states through the backend, and
 * the last tunnel used, which the quick-settings tile and a restore after boot take.
 */
class TunnelManager(val configStore: ConfigStore) : BaseObservable() {
    data class ConfigDeletionFailure(val tunnelName: String, val attempts: Int, val message: String)

    private val tunnels = CompletableDeferred<ObservableSortedKeyedArrayList<String, ObservableTunnel>>()
    internal val tunnelMap = ObservableSortedKeyedArrayList<String, ObservableTunnel>(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
    internal val _configDeletionFailed = MutableLiveData<ConfigDeletionFailure>()
    val configDeletionFailed: LiveData<ConfigDeletionFailure> = _configDeletionFailed

    @get:Bindable
    var lastUsedTunnel: ObservableTunnel? = null
        set(value) {
            if (value == field) return
            field = value
            notifyChange()
            Application.get().scope.launch { saveLastUsedTunnel(value) }
        }

    /** The tunnels, once the store and the backend have been read at start. */
    suspend fun getTunnels(): ObservableSortedKeyedArrayList<String, ObservableTunnel> = tunnels.await()

    suspend fun isTunnelConfigured(): Boolean = getTunnels().isNotEmpty()

    suspend fun create(name: String, config: Config?): ObservableTunnel = withContext(Dispatchers.Main.immediate) {
        if (getTunnels().any { it.name == name })
            throw IllegalArgumentException("Tunnel $name already exists")
        val stored = withContext(Dispatchers.IO) { configStore.create(name, config!!) }
        ObservableTunnel(this@TunnelManager, name, stored, Tunnel.State.DOWN).also { tunnelMap.add(it); notifyChange() }
    }

    suspend fun delete(tunnel: ObservableTunnel) {
        withContext(Dispatchers.Main.immediate) { deleteTunnel(tunnel) }
        notifyChange()
    }

    internal suspend fun deleteTunnel(tunnel: ObservableTunnel): Int {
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
                _configDeletionFailed.postValue(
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

    private suspend fun stopTunnelForDelete(tunnel: ObservableTunnel) {
        AppContext.getBackend().setState(tunnel, Tunnel.State.DOWN, null)
    }

    private suspend fun removeConfigForDelete(tunnel: ObservableTunnel) {
        ConfigDeletionVerifier(Application.get(), configStore).deleteWithVerification(tunnel.name)
    }

    /** The config stayed on disk: the tunnel is kept, so it is brought back up. */
    private suspend fun logConfigDeletionStop(tunnel: ObservableTunnel) {
        GuardLog.log("tunnel", "delete ${tunnel.name}: config stayed, tunnel restored")
        AppContext.getBackend().setState(tunnel, Tunnel.State.UP, tunnel.getConfigAsync())
    }

    private suspend fun logDeleteFailure(tunnel: ObservableTunnel) {
        GuardLog.log("tunnel", "delete ${tunnel.name} failed, tunnel restored")
        AppContext.getBackend().setState(tunnel, Tunnel.State.UP, tunnel.getConfigAsync())
    }

    internal suspend fun enumerateTunnelNames(): Set<String> {
        // Names come from the config store, not from the backend's running set.
        return configStore.enumerate()
    }

    internal suspend fun getTunnelConfig(tunnel: ObservableTunnel): Config {
        val config = withContext(Dispatchers.IO) { loadConfig(tunnel) }
        // The !! throws NullPointerException if onConfigChanged returns null.
        return tunnel.onConfigChanged(config)!!
    }

    /**
     * The !! throws NullPointerException if onStatisticsChanged returns null.
     */
    internal suspend fun getTunnelStatistics(tunnel: ObservableTunnel): Statistics =
        tunnel.onStatisticsChanged(withContext(Dispatchers.IO) { loadStatistics(tunnel) })!!

    /**
     * Blocking store read; getTunnelConfig runs it on Dispatchers.IO.
     */
    internal fun loadConfig(tunnel: ObservableTunnel): Config =
        configStore.load(tunnel.name)

    /**
     * Asks the backend directly; getTunnelStatistics calls it on Dispatchers.IO.
     */
    internal suspend fun loadStatistics(tunnel: ObservableTunnel) : Statistics =
        AppContext.getBackend().getStatistics(tunnel)

    /**
     * Only names the backend reports as running, unlike enumerateTunnelNames.
     */
    internal suspend fun runningTunnelNames(): Set<String> =
        AppContext.getBackend().getRunningTunnelNames()

    internal suspend fun saveLastUsedTunnel(tunnel: ObservableTunnel?) {
        // Runs in AppContext's coroutine context; a null tunnel saves a null name.
        withContext(AppContext.coroutineContext()) { saveLastUsedName(tunnel?.name) }
    }

    private suspend fun saveLastUsedName(name: String?) {
        Application.get().appState.edit {
            if (name == null) it.remove(SettingKeys.lastUsedTunnel) else it[SettingKeys.lastUsedTunnel] = name
        }
    }

    suspend fun setTunnelState(tunnel: ObservableTunnel, state: Tunnel.State): Tunnel.State = withContext(Dispatchers.Main.immediate) {
        var newState = tunnel.state
        var failure: Throwable? = null
        try {
            newState = withContext(Dispatchers.IO) {
                AppContext.getBackend().setState(tunnel, state, tunnel.getConfigAsync())
            }
            if (newState == Tunnel.State.UP) lastUsedTunnel = tunnel
        } catch (e: Throwable) {
            failure = e
        }
        tunnel.onStateChanged(newState)
        saveState()
        if (failure != null) throw failure
        newState
    }

    /** Reads the stored tunnels and the backend's running ones; called once from Application. */
    fun onCreate() {
        Application.get().scope.launch {
            try {
                val names = withContext(Dispatchers.IO) { enumerateTunnelNames() }
                val running = withContext(Dispatchers.IO) { runningTunnelNames() }
                for (name in names.sorted()) {
                    tunnelMap.add(ObservableTunnel(this@TunnelManager, name, null,
                        if (name in running) Tunnel.State.UP else Tunnel.State.DOWN))
                }
                val lastUsed = Application.get().appState.data.first()[SettingKeys.lastUsedTunnel]
                lastUsedTunnel = tunnelMap.firstOrNull { it.name == lastUsed }
                tunnels.complete(tunnelMap)
                notifyChange()
            } catch (e: Throwable) {
                tunnels.completeExceptionally(e)
            }
        }
    }

    /** Brings up the tunnels that ran when saveState last ran (always, or only if the setting allows). */
    suspend fun restoreState(force: Boolean) {
        if (!force && !UserKnobs.restoreOnBoot.first()) return
        val previous = Application.get().appState.data.first()[UserKnobs.RUNNING_TUNNELS] ?: return
        var failure: Throwable? = null
        getTunnels().filter { it.name in previous }.forEach {
            try {
                setTunnelState(it, Tunnel.State.UP)
            } catch (e: Throwable) {
                if (failure == null) failure = e
            }
        }
        failure?.let { throw it }
    }

    /** Records the names of the tunnels that are up, for restoreState. */
    suspend fun saveState() {
        val up = getTunnels().filter { it.state == Tunnel.State.UP }.map { it.name }.toSet()
        Application.get().appState.edit { it.putRunningTunnels(up) }
    }
}
