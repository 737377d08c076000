package ru.telviren.android.viewmodel

import android.content.Context
import android.net.VpnService
import androidx.databinding.Observable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ui.CriticalAlert
import app.ui.NetworkHttpProbe
import app.ui.ResetTunnelsCoroutine
import com.wireguard.config.Config
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.util.NavigationEvent
import ru.telviren.android.util.NetworkRepository
import ru.telviren.android.api.models.CancelServiceApiResult
import ru.telviren.android.api.models.PaymentHistoryItem
import ru.telviren.android.api.models.ServiceInfo
import ru.telviren.android.util.ServerIPManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ApiResult
import app.ui.ConfigRefresher
import app.ui.ConnectRetryTask
import app.ui.ConnectTunnelJob
import app.ui.ConnectionMode
import app.ui.LicenseStatus
import app.core.VpnDisconnectCoroutine
import app.ui.DisconnectSuspend
import app.ui.NoConfigResponseHandler
import app.ui.NoTunnelsCoroutine
import app.ui.NotificationStatusTask
import app.ui.ToggleVpnSuspend
import app.ui.TunnelDownWaiter
import app.ui.TunnelInfoPoller
import app.ui.trafficStatsLoop
import app.ui.LogManager
import app.ui.DisconnectedState
import app.ui.DoneState
import app.ui.ProgressState
import app.ui.ResetStateCoroutine
import app.ui.ServerRefreshUpdater
import app.ui.ServerState
import app.ui.SessionStore
import app.ui.ShowTextLink
import app.ui.TunnelStateObserver
import app.ui.TimedPathStore
import app.ui.VpnConnectTask2
import app.ui.DeviceInfo
import ru.telviren.android.backend.XrayBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.api.models.OptionsConfig
import ru.telviren.android.api.models.ServiceUser
import ru.telviren.android.api.models.SubPanel
import ru.telviren.android.api.models.SupportConfig
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.api.models.SmartStatusConfig
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.TunnelManager
import ru.telviren.android.model.VPNState

/**
 * The VPN screen state shared by the activity and its fragments: the connection state and what
 * the server's main config says, and the actions that change them (connect, disconnect, recheck).
 * The work itself is done by the coroutine pieces in app.ui that this model starts.
 */
class VPNViewModel(context: Context) : ViewModel() {
    val context: Context = context.applicationContext

    val tunnelManager: TunnelManager get() = Application.getTunnelManager()

    val apiClient: SessionStore get() = SessionStore.getInstance(context)

    /** The VPN state the screens show. */
    val vpnState = MutableLiveData(VPNState.DISCONNECTED)

    /** True while the tunnel is up, as the tunnel reports it. */
    val isConnected = MutableLiveData(false)

    /** True while a connect is in progress. */
    val isConnecting = MutableLiveData(false)

    /** True while a request the user waits for runs. */
    val loading = MutableLiveData(false)

    /** True while a tunnel change runs. */
    val busy = MutableLiveData(false)

    /** True while the tunnel is brought down and up again on the same server. */
    val isRefreshing = MutableLiveData(false)

    /** Set once a server change has started (and logged as server_change). */
    val serverChangeStarted = MutableLiveData(false)

    /** The result of the last subscription check (SubscriptionVerifyCoroutine). */
    val licenseStatus = MutableLiveData<LicenseStatus?>()

    /** Set while a repeated subscription check runs. */
    var subVtlessPending = false

    /** When the home offer was last tapped (elapsed realtime). */
    var offerTapAt = 0L

    /** A server to connect to once the notification permission is answered. */
    var lastServerMessage: String? = null

    /** A server switch put off until the home screen's action runs it. */
    var pendingSwitch: String? = null

    /** A recheck asked for after a permission was granted. */
    var expectedRecheckAfterGrant = false

    /** Whether the desync debug panel is expanded. */
    val debugPanelExpanded = MutableLiveData(false)

    /** The last error or event to show (ShowTextLink and the like). */
    val errorEvent = MutableLiveData<Any?>()

    /** How the connection is doing after it came up (smart mode's verification). */
    val connectionMode = MutableLiveData(ConnectionMode.NONE)

    /** The server's main config, as last loaded. */
    val mainConfig = MutableLiveData<MainConfig?>()

    /** The whole last /main reply. */
    val mainResponse = MutableLiveData<APIResponse?>()

    /** When the last /main reply arrived. */
    val lastAttemptState = MutableLiveData<Long>()

    /** The server's alert for the home screen, if any. */
    val infoAlert = MutableLiveData<InfoAlert?>()

    /** The plans and payment texts. */
    val optionsConfig = MutableLiveData<OptionsConfig?>()

    /** The support center's FAQ: the last config's, kept from the previous run until a config arrives. */
    val faq = MutableLiveData<List<FAQItem>>(runCatching {
        jsonCodec.decodeFromString(ListSerializer(FAQItem.serializer()),
            context.getSharedPreferences("main_cache", Context.MODE_PRIVATE).getString("faq_cache", null)!!)
    }.getOrDefault(emptyList()))

    /** Set once a config has been applied. */
    val configReadyState = MutableLiveData(false)

    /** Whether the server counts this device as active (may use the VPN); unset until a config says. */
    val activeState = MutableLiveData<Boolean>()

    /** False once the subscription expired. */
    val hasActiveSubscription = MutableLiveData(true)

    /** The home card: its texts and its button (type, text, link, hidden). */
    val cardSubTextState = MutableLiveData<String?>()
    val cardMainTitleState = MutableLiveData<String?>()
    val cardBtnTypeState = MutableLiveData("")
    val cardBtnTextState = MutableLiveData("")
    val cardBtnLinkState = MutableLiveData("")
    val cardBtnHiddenState = MutableLiveData(false)

    /** Whether the service user (account) is available. */
    val serviceUserState = MutableLiveData<Boolean?>()

    /** The subscription panel. */
    val subPanel = MutableLiveData<SubPanel?>()

    /** Set when the server confirms a payment made from this device. */
    val paymentSuccessState = MutableLiveData<Unit>()

    val supportConfig = MutableLiveData<SupportConfig?>()

    /** The support chat link. */
    val supportUrlState = MutableLiveData<String?>()

    /** Where and how often the engine's desync statistics are uploaded, as the config says. */
    val desyncParamsFlow = lazy { TimedPathStore(viewModelScope) { path -> uploadDesyncStats(path) } }

    /** The smart-mode settings last received. */
    var smartStatusCache: SmartStatusConfig? = null

    /** Server clock minus this device's clock, in seconds. */
    var serverTimeOffsetSec = 0L

    /** Set when a payment is confirmed by the server. */
    val paymentConfirmed = MutableLiveData<Unit>()

    /** Set when the VPN permission has to be asked for before connecting. */
    val needsVpnPermission = MutableLiveData<Unit>()

    /** Set when connecting finds the notification permission missing but notifications allowed: the home screen asks for it. */
    val statusNotice = MutableLiveData<Unit>()

    /** The explanation to show when notifications, which the VPN status needs, are off; the home screen offers the settings. */
    val warningNotice = MutableLiveData<String?>()

    /** True while the notification permission is being rechecked. */
    val pendingCheck = MutableLiveData(false)

    /** The key info of the last key received. */
    val keyInfo = MutableLiveData<String?>()

    var connectJob: Job? = null
    /** The running TunnelInfoPoller; a new connection replaces it. */
    private var tunnelInfoJob: Job? = null
    /** The running traffic samples of the last connection; a new connection replaces them. */
    private var trafficJob: Job? = null
    var connectedAtMillis = 0L
    var sessionActive = false
    /** The config kept while the VPN permission is asked for; connecting resumes with it. */
    var lastConfig: String? = null
    var stopRequested = false
    /** Set while the tunnel is brought down to come up again (server change, reconnect): the screens stay connected. */
    var reconnecting = false
    private suspend fun <T> whileReconnecting(block: suspend () -> T): T {
        reconnecting = true
        try { return block() } finally { reconnecting = false }
    }
    var backgroundedAtMillis = 0L
    var deferredVerify = false
    var pendingForeground = false
    var failedRepairCount = 0
    var lastPaymentMillis = 0L
    /** Set when a connect timed out, so the next try counts as the user's retry. */
    var manualRetry = false
    private var loadJob: Job? = null

    /** Connects (a key is fetched for the given server, empty for the server's choice) or disconnects. */
    fun setVpnActive(active: Boolean, serverId: String = "") {
        if (active) {
            stopRequested = false
            viewModelScope.launch(Dispatchers.IO) { VpnConnectTask2(serverId, this@VPNViewModel) }
        } else {
            stopRequested = true
            cancelConnectJob()
            viewModelScope.launch { disconnect() }
        }
    }

    /**
     * Brings the tunnel down and leaves the state DISCONNECTED: DISCONNECTING first, then the
     * tunnel is set DOWN and [TunnelDownWaiter] waits for it; with no tunnel, [NoTunnelsCoroutine].
     */
    suspend fun disconnect() {
        withContext(Dispatchers.Main, DisconnectSuspend(this, null) as suspend CoroutineScope.() -> Unit)
        busy.value = true
        val tunnel = tunnelManager.getTunnels().firstOrNull()
            ?: return withContext(Dispatchers.Main, NoTunnelsCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        try {
            tunnelManager.setTunnelState(tunnel, Tunnel.State.DOWN)
            TunnelDownWaiter(this)()
        } catch (e: Exception) {
            LogManager.logEvent(context, "vpn_error", "disconnect ${e.javaClass.simpleName}", null)
            vpnState.value = VPNState.DISCONNECTED
            busy.value = false
        }
        onTunnelDisconnected(this, "user")
    }

    /** Brings a config received from the server up as the tunnel. */
    fun applyConfig(config: String) {
        viewModelScope.launch(Dispatchers.IO) { ConnectTunnelJob(this@VPNViewModel, config).run() }
    }

    /** Shows the message as the connect error and returns to DISCONNECTED. */
    fun showErrorMessage(message: String, code: String) {
        LogManager.logEvent(context, "vpn_error", code, null)
        errorEvent.value = ShowTextLink(message)
        loading.value = false
        isConnecting.value = false
        vpnState.value = VPNState.DISCONNECTED
    }

    /** Ends a connect attempt: the progress and connecting flags are cleared. */
    fun resetConnectionState() {
        isConnecting.value = false
        serverState.value = DisconnectedState
    }

    /** Deletes the first tunnel with its config (TunnelManager.delete); false when that failed. */
    suspend fun removeConfigSuspend(): Boolean = runCatching {
        tunnelManager.getTunnels().firstOrNull()?.let { tunnelManager.delete(it) }
    }.isSuccess

    fun cancelConnectJob() {
        connectJob?.cancel()
        connectJob = null
    }

    fun hasVpnPermission(): Boolean = VpnService.prepare(context) == null

    /**
     * Loads the main config again; silent loads show no loading state. Without force, a load that
     * is still running is not started twice.
     */
    fun requestRecheck(silent: Boolean = false, force: Boolean = false) {
        if (!force && loadJob?.isActive == true) return
        if (!silent) loading.value = true
        loadJob = viewModelScope.launch(Dispatchers.IO) { ConnectRetryTask(this@VPNViewModel).run() }
    }

    suspend fun fetchMainConfig(): ApiResult<APIResponse> = apiClient.sendMainRequest()

    fun onLoadStarted() {}

    fun onMainConfigLoaded(result: ApiResult<APIResponse>?) {
        if (result is ApiResult.Success) hasLoadedOnce.value = true
        viewModelScope.launch(block = ConfigRefresher(result, this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    fun onLoadFinished() {
        loading.value = false
    }

    /** Re-derives the status texts after a config load that changed nothing. */
    fun updateStatusMessages() {
        mainConfig.value = mainConfig.value
    }

    fun loadSmartStatusConfig(): SmartStatusConfig? = mainResponse.value?.main?.smartStatus

    /** Reports a tunnel state the backend reached, as TunnelStateObserver maps it to the screen. */
    fun onTunnelState(state: Tunnel.State, reason: String) {
        viewModelScope.launch(block = TunnelStateObserver(this, state, reason, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /**
     * The app's tunnel (the manager's last used one, as the quick tile follows it) and the state last
     * handed to [onTunnelState]; a tunnel that is deleted stops being the last used and counts as down.
     */
    private var followedTunnel: ObservableTunnel? = null
    private var followedState = Tunnel.State.DOWN
    private val tunnelCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            viewModelScope.launch { followTunnel() }
        }
    }

    private fun followTunnel() {
        val tunnel = tunnelManager.lastUsedTunnel
        if (tunnel !== followedTunnel) {
            followedTunnel?.removeOnPropertyChangedCallback(tunnelCallback)
            tunnel?.addOnPropertyChangedCallback(tunnelCallback)
            followedTunnel = tunnel
        }
        val state = tunnel?.state ?: Tunnel.State.DOWN
        if (state != followedState) {
            followedState = state
            onTunnelState(state, "tunnel_up")
        }
    }

    /** Sends the engine's desync statistics, if it has any, to the given API path. */
    suspend fun uploadDesyncStats(path: String) {
        val stats = runCatching { XrayBackend.desyncStatsData() }.getOrNull() ?: return
        val element = runCatching { Json.parseToJsonElement(stats) }.getOrNull() ?: return
        val net = DeviceInfo.networkType(context)?.first as? String ?: "none"
        apiClient.postDesyncStats(path, 98, net, element)
    }

    /** Shows the config's FAQ and keeps it for showing before the next config arrives. */
    fun saveFaqCache(faq: List<FAQItem>?) {
        this.faq.value = faq.orEmpty()
        runCatching {
            context.getSharedPreferences("main_cache", Context.MODE_PRIVATE).edit()
                .putString("faq_cache", jsonCodec.encodeToString(ListSerializer(FAQItem.serializer()), faq ?: emptyList()))
                .apply()
        }
    }

    /** Ends a subscription verification: the home screen may show the result. */
    fun finishSubVerify(applied: Boolean) {
        loading.value = false
    }


    // ---- The home screen's state as TunnelListFragment reads it ----

    private val switchEnabled = MutableLiveData(true)
    /** The home switch: on while a tunnel is up. */
    val vpnOn = MutableLiveData(false)
    private val navigationEvents = MutableLiveData<NavigationEvent?>()
    private val errorMessage = MutableLiveData<String?>()
    private val changingServer = MutableLiveData(false)
    private val shouldShowRetryButton = MutableLiveData(false)
    private val shouldShowCustomButton = MediatorLiveData<Boolean>().apply {
        val update = { value = !cardBtnTextState.value.isNullOrEmpty() && cardBtnHiddenState.value != true }
        addSource(cardBtnTextState) { update() }
        addSource(cardBtnHiddenState) { update() }
    }
    private val serverIPChanged = MutableLiveData<ServerIPChange?>()
    private val criticalAlert = MutableLiveData<CriticalAlert?>()
    private val permissionForServerChange = MutableLiveData(false)
    internal val hasLoadedOnce = MutableLiveData(false)

    /** The server chip's state: a server change in progress, done, or nothing running. */
    val serverState = MutableLiveData<ServerState>(DisconnectedState)

    /** A connect that waits for the VPN permission. */
    private var pendingConnect = false
    private var verifyJob: Job? = null

    fun isSwitchEnabled(): LiveData<Boolean> = switchEnabled
    fun isVPNOn(): LiveData<Boolean> = vpnOn
    fun isLoading(): LiveData<Boolean> = loading
    fun getNavigationEvent(): LiveData<NavigationEvent?> = navigationEvents

    /** The subscription management screen's service state and payments; no response of the app carries them yet. */
    val serviceInfo = MutableLiveData<ServiceInfo?>()
    val paymentHistory = MutableLiveData<List<PaymentHistoryItem>>()
    val isCancelling = MutableLiveData(false)

    /** Turns the subscription's renewal off on the server; the answer comes as a navigation event. */
    fun cancelSubscription() {
        if (isCancelling.value == true) return
        isCancelling.value = true
        viewModelScope.launch {
            navigationEvents.value = when (val result = NetworkRepository().cancelService()) {
                is CancelServiceApiResult.Success -> NavigationEvent.CancellationSuccess
                is CancelServiceApiResult.Error -> NavigationEvent.ShowError(message = result.message)
            }
            isCancelling.value = false
        }
    }
    fun getSubscriptionText(): LiveData<String?> = cardSubTextState
    fun getErrorMessage(): LiveData<String?> = errorMessage
    fun isChangingServer(): LiveData<Boolean> = changingServer
    fun getMainTitle(): LiveData<String?> = cardMainTitleState
    fun getShouldShowRetryButton(): LiveData<Boolean> = shouldShowRetryButton
    fun getCustomButtonText(): LiveData<String> = cardBtnTextState
    fun getShouldShowCustomButton(): LiveData<Boolean> = shouldShowCustomButton
    fun getNeedsNotificationPermission(): LiveData<Unit> = statusNotice
    fun getNotificationPermissionDenied(): LiveData<String?> = warningNotice
    fun getServerIPChanged(): LiveData<ServerIPChange?> = serverIPChanged
    fun getCriticalAlert(): LiveData<CriticalAlert?> = criticalAlert
    fun getNeedsVPNPermission(): LiveData<Unit> = needsVpnPermission
    fun getPermissionForServerChange(): LiveData<Boolean> = permissionForServerChange
    fun getHasLoadedOnce(): LiveData<Boolean> = hasLoadedOnce

    fun clearErrorMessage() {
        errorMessage.value = null
    }

    fun clearPermissionForServerChange() {
        permissionForServerChange.value = false
    }

    /** The home switch: on connects (asking for the VPN permission first), off disconnects. */
    fun handleSwitchToggle(isChecked: Boolean) {
        if (isChecked && !hasVpnPermission()) {
            pendingConnect = true
            needsVpnPermission.value = Unit
            return
        }
        setVpnActive(isChecked)
    }

    /** The VPN permission was refused: the switch goes back off. */
    fun handleVPNPermissionDenied() {
        pendingConnect = false
        viewModelScope.launch(block = VpnDisconnectCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Connects once the VPN permission has been granted. */
    fun retryPendingConnection() {
        pendingConnect = false
        val config = lastConfig
        if (config != null) {
            lastConfig = null
            applyConfig(config)
        } else {
            setVpnActive(true)
        }
    }

    /** The home card's button: a link opens outside, a subscription button opens the paywall. */
    fun handleCustomButtonTap() {
        val link = cardBtnLinkState.value.orEmpty()
        navigationEvents.value = when {
            cardBtnTypeState.value == "link" && link.isNotEmpty() -> NavigationEvent.OpenExternalLink(link)
            else -> NavigationEvent.ShowSubscriptionScreen
        }
    }

    fun handleRetryButtonTap() {
        shouldShowRetryButton.value = false
        requestRecheck()
    }

    /** Loads the config unless one has been loaded already. */
    fun callLoadApiIfNeeded() {
        if (hasLoadedOnce.value != true) requestRecheck(silent = true)
    }

    fun loadMainConfig(isRefresh: Boolean = false) {
        requestRecheck(silent = isRefresh, force = isRefresh)
    }

    /** Reloads the config, the subscription card with it. */
    fun refreshSubscriptionCard() = requestRecheck(silent = true, force = true)

    fun refresh(force: Boolean) = requestRecheck(silent = true, force = force)

    fun requestStatusRefresh(userInitiated: Boolean) = requestRecheck(silent = !userInitiated, force = true)

    /** Follows the tunnels' state: the switch shows on while a tunnel is up. */
    fun updateVPNStatus(tunnels: List<ObservableTunnel>) {
        val up = tunnels.any { it.state == Tunnel.State.UP }
        vpnOn.value = up
        if (up && vpnState.value != VPNState.CONNECTED) vpnState.value = VPNState.CONNECTED
        if (!up && vpnState.value == VPNState.CONNECTED) vpnState.value = VPNState.DISCONNECTED
    }

    /**
     * The notification permission's answer, kept for the next request (NotificationStatusTask): granted,
     * the connect goes on; refused, the warning explains why the VPN status needs it.
     */
    fun handleNotificationPermissionResult(granted: Boolean) {
        viewModelScope.launch { NotificationStatusTask(this@VPNViewModel, granted).run() }
    }

    fun changeServer() = switchServer()

    /**
     * Asks the server for a key on another server (/change_server), puts it in place of the
     * current tunnel and, when the VPN was on, brings the new tunnel up.
     */
    fun switchServer(serverId: String = "") {
        if (changingServer.value == true) return
        changingServer.value = true
        viewModelScope.launch {
            ToggleVpnSuspend(null, this@VPNViewModel, false).invoke(this, null)
            try {
                val oldIp = ServerIPManager.getCurrentServerIP(tunnelManager)
                when (val result = withContext(Dispatchers.IO) { apiClient.changeServer(serverId) }) {
                    is ApiResult.Success -> {
                        val keyData = result.response.keyData
                        if (keyData.isNullOrBlank()) {
                            val message = result.response.message
                            if (message != null) errorMessage.value = message
                            else launch(block = NoConfigResponseHandler(this@VPNViewModel, null) as suspend CoroutineScope.() -> Unit)
                        } else {
                            val config = Config.parse(keyData.byteInputStream())
                            val wasUp = isConnected.value == true
                            val tunnel = whileReconnecting {
                                withContext(Dispatchers.IO) { ResetTunnelsCoroutine(this@VPNViewModel, config).run() } as ObservableTunnel
                            }
                            if (wasUp) tunnelManager.setTunnelState(tunnel, Tunnel.State.UP)
                            val newIp = ServerIPManager.extractServerIP(config)
                            serverIPChanged.value = ServerIPChange(oldIp, newIp)
                            val done = DoneState(newIp.orEmpty())
                            serverState.value = done
                            launch { ResetStateCoroutine(this@VPNViewModel, done).run() }
                            navigationEvents.value = NavigationEvent.ServerChangeSuccess
                        }
                    }
                    is ApiResult.ApiFailure -> errorMessage.value = result.error.message ?: "Не удалось сменить сервер"
                    else -> errorMessage.value = "Нет связи с сервером. Попробуйте ещё раз"
                }
            } catch (e: Exception) {
                errorMessage.value = "Не удалось сменить сервер"
            } finally {
                changingServer.value = false
                loading.value = false
                if (serverState.value is ProgressState) serverState.value = DisconnectedState
            }
        }
    }

    /** Brings a connected tunnel down and up again; the server chip shows it (ServerRefreshUpdater). */
    fun reconnectIfNeeded() {
        if (isConnected.value != true) return
        viewModelScope.launch {
            ServerRefreshUpdater(this@VPNViewModel, null).invoke(this, null)
            try {
                val tunnel = tunnelManager.getTunnels().firstOrNull() ?: return@launch
                whileReconnecting {
                    tunnelManager.setTunnelState(tunnel, Tunnel.State.DOWN)
                    tunnelManager.setTunnelState(tunnel, Tunnel.State.UP)
                }
            } finally {
                isRefreshing.value = false
                serverState.value = DisconnectedState
            }
        }
    }

    /**
     * Smart mode's check that the connection carries traffic: after the config's delay, the
     * foreign probe URLs are fetched through the tunnel. One answer is enough (PROTECTED);
     * otherwise the tunnel is reconnected up to repair_attempts times (REPAIRING) before the
     * state becomes PROBLEM.
     */
    fun startSmartVerify(manual: Boolean, force: Boolean, quiet: Boolean, afterProblem: Boolean, resume: Boolean = false) {
        val cfg = loadSmartStatusConfig() ?: return
        if (!cfg.enabled && !force) return
        if (vpnState.value != VPNState.CONNECTED) return
        verifyJob?.cancel()
        if (!quiet) {
            connectionMode.value = if (afterProblem || failedRepairCount > 0) ConnectionMode.RECHECKING else ConnectionMode.CHECKING
        }
        verifyJob = viewModelScope.launch {
            if (!resume) delay(cfg.verifyDelayMs)
            val reached = withTimeoutOrNull(cfg.verifyWindowMs + cfg.probeTimeoutMs) {
                cfg.probeForeignUrls.any { NetworkHttpProbe.isReachable(it, null, cfg.probeTimeoutMs) }
            } == true
            when {
                reached -> {
                    failedRepairCount = 0
                    connectionMode.value = ConnectionMode.PROTECTED
                }
                failedRepairCount < cfg.repairAttempts -> {
                    failedRepairCount++
                    connectionMode.value = ConnectionMode.REPAIRING
                    delay(cfg.repairDelayMs)
                    val tunnel = tunnelManager.getTunnels().firstOrNull()
                    if (tunnel != null) whileReconnecting {
                        tunnelManager.setTunnelState(tunnel, Tunnel.State.DOWN)
                        tunnelManager.setTunnelState(tunnel, Tunnel.State.UP)
                    }
                    startSmartVerify(manual, force, quiet, true)
                }
                else -> connectionMode.value = ConnectionMode.PROBLEM
            }
        }
    }

    /** Marks the connection as checked (true) or to be checked again (false). */
    fun setVerified(verified: Boolean) {
        connectionMode.value = if (verified) ConnectionMode.PROTECTED else ConnectionMode.NONE
    }

    // Last in the class, so that every state the observer touches already stands.
    init {
        tunnelManager.addOnPropertyChangedCallback(tunnelCallback)
        followTunnel()
    }

    override fun onCleared() {
        tunnelManager.removeOnPropertyChangedCallback(tunnelCallback)
        followedTunnel?.removeOnPropertyChangedCallback(tunnelCallback)
    }

    companion object {
        /** The JSON format for the model's caches. */
        @JvmField
        val jsonCodec = Json { ignoreUnknownKeys = true }

        @JvmField
        var lastAttemptMillis = 0L

        /** The home card as last applied, for readers without the model. */
        @JvmField var cardBtnText = ""
        @JvmField var cardBtnType = ""
        @JvmField var cardBtnLink = ""
        @JvmField var cardBtnHidden = false
        @JvmField var cardSubText = ""
        @JvmField var cardMainTitle = ""
        @JvmField var hasActiveSub = false
        @JvmField var cachedServiceUser: ServiceUser? = null
        @JvmField var cachedSubPanel: SubPanel? = null

        @JvmStatic
        fun onTunnelConnected(viewModel: VPNViewModel, reason: String) {
            viewModel.isConnected.value = true
            viewModel.vpnOn.value = true
            viewModel.resetConnectionState()
            viewModel.connectedAtMillis = System.currentTimeMillis()
            viewModel.sessionActive = true
            LogManager.logEvent(viewModel.context, "vpn_connected", reason, null)
            // The path the tunnel took, its address family and its hops go to the log (TunnelInfoPoller).
            viewModel.tunnelInfoJob?.cancel()
            viewModel.tunnelInfoJob = viewModel.viewModelScope.launch { TunnelInfoPoller(viewModel).run() }
            // Then five one-second traffic samples (trafficStatsLoop).
            viewModel.trafficJob?.cancel()
            viewModel.trafficJob = viewModel.viewModelScope.launch { trafficStatsLoop(viewModel) }
        }

        @JvmStatic
        fun onTunnelDisconnected(viewModel: VPNViewModel, reason: String) {
            viewModel.isConnected.value = false
            viewModel.vpnOn.value = false
            viewModel.sessionActive = false
            LogManager.logEvent(viewModel.context, "vpn_disconnected", reason, null)
        }

        /** startSmartVerify for Java callers; bit 16 of [mask] leaves resume at its default. */
        @JvmStatic
        fun requestVerify(viewModel: VPNViewModel, manual: Boolean, force: Boolean, quiet: Boolean, afterProblem: Boolean, resume: Boolean, mask: Int) =
            viewModel.startSmartVerify(manual, force, quiet, afterProblem, if (mask and 16 != 0) false else resume)

        @JvmStatic
        fun hasVpnPermission(viewModel: VPNViewModel): Boolean = viewModel.hasVpnPermission()

        /** Connects: the server checks the subscription when it is asked for a key. */
        @JvmStatic
        fun checkSubscription(viewModel: VPNViewModel) = viewModel.setVpnActive(true)

        /** The error's own code, else HTTP_ and the status. */
        @JvmStatic
        fun errorCodeName(viewModel: VPNViewModel, failure: ApiResult.ApiFailure): String =
            failure.error.errorCode ?: "HTTP_${failure.httpStatus}"

        /**
         * A server error meant for the user (it carries a title) as title and text; any other
         * error gives null and is shown as a plain message.
         */
        @JvmStatic
        fun parseCredentials(viewModel: VPNViewModel, failure: ApiResult.ApiFailure): Pair<String, String>? {
            val title = failure.error.title?.takeIf { it.isNotBlank() } ?: return null
            return title to (failure.error.message ?: "")
        }
    }
}

/** The server's address before and after a server change. */
data class ServerIPChange(val oldIP: String?, val newIP: String?)
