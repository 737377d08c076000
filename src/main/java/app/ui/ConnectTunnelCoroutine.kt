/*
 * Starts a VPN connection for the view model and reports each outcome through stored connection
 * keys, a UI event log and a snackbar. invoke checks VPN permission first. It then takes the first
 * saved tunnel, marks the phase CONNECTING and asks the tunnel manager to bring it UP. It marks
 * CONNECTED only when that call returns UP straight away; otherwise a job launched in the view
 * model's scope takes over the waiting. UI-facing writes run on the main dispatcher, and any
 * exception other than cancellation is turned into a readable message.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Holds no state of its own; every read and write goes through the view model passed in.
 */
class ConnectTunnelCoroutine(private val viewModel: VPNViewModel) {

    /**
     * Must be called from a coroutine because it switches to the main dispatcher. Each early
     * return has already written its error or phase.
     */
    suspend fun invoke() {
        try {
            // These are reset before the permission check, so even a refused attempt leaves them
            // updated.
            viewModel.connectedAtMillis = System.currentTimeMillis()
            viewModel.sessionActive = false
            if (!VPNViewModel.hasVpnPermission(viewModel)) {
                val needPermissionSnapshot = viewModel
                withContext(Dispatchers.Main) {
                    // checkNotNull throws IllegalStateException if the application is no longer
                    // reachable through its weak reference.
                    val ctx = checkNotNull(Application.weakReference.get()).applicationContext
                    ctx.putString("connection_last_error", "vpn_permission_required")
                    ctx.putLong("connection_updated_at", System.currentTimeMillis())
                    VpnService.Keyboard(ctx).sendEventLog(
                        VpnService.Message_Event.VPN_ERROR.name,
                        "VPN-разрешение: нажмите снова и примите системное окно — доступ к туннелю",
                    )
                    needPermissionSnapshot.buildViewState()
                    needPermissionSnapshot.snackbarMessage = "Нажмите ещё раз — откроется запрос VPN-разрешения."
                }
                return
            }
            // Only the first saved tunnel is used; with none saved the attempt stops with a
            // missing-configuration error.
            val tunnelsOrEmpty = viewModel.tunnelManager.getTunnels()
            if (tunnelsOrEmpty.isEmpty()) {
                AnalyticsLogger.logSessionStart("no_config")
                withContext(Dispatchers.Main) {
                    val ctx = checkNotNull(Application.weakReference.get()).applicationContext
                    ctx.putString("connection_last_error", "Нет сохранённой конфигурации. Вставьте JSON или импортируйте профиль.")
                    ctx.putLong("connection_updated_at", System.currentTimeMillis())
                    val keyboard = VpnService.Keyboard(ctx)
                    keyboard.sendEventLog(VpnService.Message_Event.VPN_ERROR.name, "Нет сохранённой конфигурации. Вставьте JSON или импортируйте профиль.")
                    viewModel.buildViewState()
                    // The snackbar text is read back from the stored error key rather than taken
                    // from the literal above.
                    viewModel.snackbarMessage = ctx.getString("connection_last_error")
                }
                return
            }
            val firstTunnel = tunnelsOrEmpty.first()
            firstTunnel.name
            firstTunnel.state.toString()
            withContext(Dispatchers.Main) {
                val ctx = checkNotNull(Application.weakReference.get()).applicationContext
                // CONNECTING is stored before setTunnelState is called, so the UI shows progress
                // while the tunnel manager works.
                ctx.putString("connection_phase", "CONNECTING")
                ctx.putLong("connection_updated_at", System.currentTimeMillis())
                ctx.putString("connection_progress_step", "Запрашиваем разрешение VPN и готовим туннель.")
                ctx.putString("connection_phase_label", viewModel.connectionPhaseLabel("CONNECTING", ""))
                viewModel.buildViewState()
                viewModel.snackbarMessage = "Подключение…"
            }
            val tunnelManager = viewModel.tunnelManager
            val lastState = tunnelManager.setTunnelState(firstTunnel, Tunnel.State.UP)
            lastState.toString()
            // A result other than UP is not reported as a failure. The existing connect job is
            // cancelled, a new one runs awaitTunnelTimeout, and invoke returns without marking
            // CONNECTED.
            if (lastState != Tunnel.State.UP) {
                viewModel.cancelConnectJob()
                viewModel.connectJob = viewModel.viewModelScope.launch { viewModel.awaitTunnelTimeout() }
                return
            }
            var simpleName: String? = null
            // Any exception while reading the backend is swallowed, which leaves simpleName null
            // so the plain connected label is shown.
            try {
                val backend = Application.get().backend
                simpleName = backend?.javaClass?.simpleName
            } catch (_: Exception) {
            }
            withContext(Dispatchers.Main) {
                val ctx = checkNotNull(Application.weakReference.get()).applicationContext
                ctx.putString("connection_phase", "CONNECTED")
                ctx.putLong("connection_updated_at", System.currentTimeMillis())
                ctx.putString("connection_progress_step", "Туннель активен, трафик идёт через VPN.")
                ctx.putString("connection_phase_label", viewModel.connectionPhaseLabel("CONNECTED", ""))
                viewModel.buildViewState()
                // The backend's class simple name picks the label; an unmatched or null name gets
                // the generic one.
                viewModel.snackbarMessage = when (simpleName) {
                    "GoBackend" -> "Подключено (AmneziaWG)"
                    "WgQuickBackend" -> "Подключено (wg-quick)"
                    else -> "Подключено"
                }
            }
        } catch (e: CancellationException) {
            // On the JVM, coroutine cancellation arrives as this exception type. It must be caught
            // before Exception, which it extends, so a cancelled attempt returns quietly instead
            // of being logged and shown as an error.
            return
        } catch (e: Exception) {
            AnalyticsLogger.logSessionStart(e.javaClass.simpleName)
            withContext(Dispatchers.Main) {
                // Matching runs on the lowercased message, and the first matching branch wins. For
                // example, "HTTP 429: Too Many Requests" hits the rate-limit branch even if it
                // also contains "device". A null message matches nothing and gets the default
                // text.
                val lowerCase = (e.message ?: "").lowercase()
                val errorMessage = when {
                    "too many requests" in lowerCase || "(429)" in lowerCase || "rate limit" in lowerCase ->
                        "Сервер временно ограничил запросы (429). Попробуйте позже или получите ключ повторно."
                    "unauthorized" in lowerCase || "invalid or expired" in lowerCase ||
                        "access_token" in lowerCase || "device" in lowerCase ->
                        "Токен устройства устарел или недоступен. Проверьте интернет, потяните «Обновить графики», затем снова нажмите «Подключить» — зарегистрируем сессию заново."
                    "update failed" in lowerCase || "no addresses" in lowerCase ->
                        "Не удалось применить конфигурацию. Проверьте доступ к серверу и ключ (token)."
                    "no internet" in lowerCase || "no network" in lowerCase || "unknownhost" in lowerCase ->
                        "Нет сети. Подключитесь к интернету."
                    else -> e.message ?: "Не удалось подключить"
                }
                val ctx = checkNotNull(Application.weakReference.get()).applicationContext
                ctx.putString("connection_last_error", errorMessage)
                ctx.putLong("connection_updated_at", System.currentTimeMillis())
                val keyboard = VpnService.Keyboard(ctx)
                keyboard.sendEventLog(VpnService.Message_Event.VPN_ERROR.name, errorMessage)
                viewModel.buildViewState()
                // Falls back to the mapped message if the stored error reads back empty.
                viewModel.snackbarMessage = ctx.getString("connection_last_error").ifEmpty { errorMessage }
            }
            return
        }
    }
}
