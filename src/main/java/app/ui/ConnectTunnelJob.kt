/*
 * Brings up a VPN tunnel from config text for VPNViewModel and posts every state change on the
 * main dispatcher. Each run first resets the session fields. If VPN permission is missing, it
 * keeps the config, signals needsVpnPermission and stops there. Otherwise it sets CONNECTING,
 * deletes existing tunnels, writes the config to a file, parses it and creates a tunnel set to UP.
 * Reaching UP hands off to ConnectVpnAction; any other state starts ConnectTimeoutCoroutine. Any
 * exception is logged and shown as a TUNNEL_ERROR message.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileInputStream
import com.wireguard.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.VPNState
import ru.telviren.android.viewmodel.VPNViewModel

class ConnectTunnelJob(private val viewModel: VPNViewModel, private val config: String) {
    suspend fun run() {
        try {
            viewModel.connectedAtMillis = System.currentTimeMillis()
            viewModel.sessionActive = false

            if (!viewModel.hasVpnPermission()) {
                // The config is kept on the view model so it is not lost when this run returns
                // early.
                viewModel.lastConfig = config
                withContext(Dispatchers.Main) { viewModel.needsVpnPermission.value = Unit }
                return
            }

            withContext(Dispatchers.Main) { viewModel.vpnState.value = VPNState.CONNECTING }

            // Remove existing tunnels before creating the new one; a tunnel that fails to delete is skipped.
            // The loop runs over a copy, as each delete takes its tunnel out of the manager's list.
            val existingTunnels = viewModel.tunnelManager.getTunnels()
            for (tunnel in existingTunnels.toList()) {
                try {
                    viewModel.tunnelManager.delete(tunnel)
                } catch (e: Exception) {
                    // ignored, cleanup continues with the next tunnel
                }
            }

            val tempDir = viewModel.context.filesDir
            val tempConfigFile = File(tempDir, "vpn_config_temp.conf")
            // The text is written to a fixed file in filesDir and read back as a stream for
            // Config.parse. The finally below removes the file whether parsing and creation
            // succeed or throw.
            tempConfigFile.writeText(config)
            try {
                val config = FileInputStream(tempConfigFile).use { Config.parse(it) }
                val tunnel = viewModel.tunnelManager.create("ExampleTunnel", config)
                // The returned state picks the branch: only UP counts as connected, and every
                // other value goes to the timeout path.
                val intendedState = viewModel.tunnelManager.setTunnelState(tunnel, Tunnel.State.UP)

                if (intendedState == Tunnel.State.UP) {
                    val tunnelClassName: String? = try {
                        // The backend class name is only passed along. If reading it throws, or it
                        // is null, an empty string is used instead.
                        AppContext.get().backend?.javaClass?.simpleName
                    } catch (e: Exception) {
                        null
                    }
                    withContext(Dispatchers.Main, ConnectVpnAction(null, tunnelClassName ?: "", viewModel) as suspend CoroutineScope.() -> Unit)
                } else {
                    // Any earlier connect job is cancelled before the new timeout coroutine is
                    // stored, so the view model tracks only one.
                    viewModel.cancelConnectJob()
                    viewModel.connectJob = viewModel.viewModelScope.launch {
                        ConnectTimeoutCoroutine(viewModel).invoke()
                    }
                }
            } finally {
                if (tempConfigFile.exists()) {
                    tempConfigFile.delete()
                }
            }
        } catch (e: Exception) {
            // The log records only the exception class. The shown message falls back to that class
            // name when the exception has no message.
            AnalyticsLogger.logSessionStart(e.javaClass.simpleName)
            withContext(Dispatchers.Main) { viewModel.showErrorMessage(e.message ?: e.javaClass.simpleName, "TUNNEL_ERROR") }
        }
    }
}
