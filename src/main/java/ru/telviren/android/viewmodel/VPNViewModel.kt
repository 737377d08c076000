package ru.telviren.android.viewmodel

import android.content.Context
import android.net.VpnService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ApiResult
import app.ui.ConfigRefresher
import app.ui.ConnectRetryTask
import app.ui.ConnectTunnelJob
import app.ui.ConnectionMode
import app.ui.LogManager
import app.ui.ProgressState
import app.ui.SessionStore
import app.ui.ShowTextLink
import app.ui.TunnelStateObserver
import app.ui.TimedPathStore
import app.ui.VpnConnectTask2
import app.ui.DeviceInfo
import ru.telviren.android.backend.XrayBackend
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

    /** The last error or event to show (ShowTextLink and the like). */
    val errorEvent = MutableLiveData<Any?>()

    /** The progress line shown while a server change or reconnect runs. */
    val progressState = MutableLiveData<ProgressState?>()

    /** How the connection is doing after it came up (smart mode's verification). */
    val connectionMode = MutableLiveData(ConnectionMode.NONE)

    /** The server's main config, as last loaded. */
    val mainConfig = MutableLiveData<MainConfig?>()

    /** The whole last /main reply. */
    val mainResponse = MutableLiveData<APIResponse?>()

    /** When the last /main reply arrived. */
    val lastAttemptState = MutableLiveData<Long>()

    /** The server's alert for the home screen, if any. */
    val infoAlertState = MutableLiveData<InfoAlert?>()

    /** The plans and payment texts. */
    val optionsState = MutableLiveData<OptionsConfig?>()

    val faqState = MutableLiveData<List<FAQItem>>(emptyList())

    /** Set once a config has been applied. */
    val configReadyState = MutableLiveData(false)

    /** Whether the server counts this device as active (may use the VPN). */
    val activeState = MutableLiveData(false)

    /** False once the subscription expired. */
    val subActiveState = MutableLiveData(true)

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
    val subPanelState = MutableLiveData<SubPanel?>()

    /** Set when the server confirms a payment made from this device. */
    val paymentSuccessState = MutableLiveData<Unit>()

    val supportConfigState = MutableLiveData<SupportConfig?>()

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

    /** Set when the notification permission turned out granted on a recheck. */
    val statusNotice = MutableLiveData<Unit>()

    /** The explanation to show when notifications, which the VPN status needs, are off. */
    val warningNotice = MutableLiveData<String?>()

    /** True while the notification permission is being rechecked. */
    val pendingCheck = MutableLiveData(false)

    /** The key info of the last key received. */
    val keyInfo = MutableLiveData<String?>()

    var connectJob: Job? = null
    var connectedAtMillis = 0L
    var sessionActive = false
    /** The config kept while the VPN permission is asked for; connecting resumes with it. */
    var lastConfig: String? = null
    var stopRequested = false
    var reconnecting = false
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

    /** Brings the tunnel down and leaves the state DISCONNECTED. */
    suspend fun disconnect() {
        vpnState.value = VPNState.DISCONNECTING
        busy.value = true
        try {
            val tunnel = tunnelManager.getTunnels().firstOrNull()
            if (tunnel != null) tunnelManager.setTunnelState(tunnel, Tunnel.State.DOWN)
        } catch (e: Exception) {
            LogManager.logEvent(context, "vpn_error", "disconnect ${e.javaClass.simpleName}", null)
        }
        vpnState.value = VPNState.DISCONNECTED
        busy.value = false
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
        progressState.value = null
    }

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
        viewModelScope.launch(block = ConfigRefresher(result, this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    fun onMainConfigFailed(e: Exception) {
        updateStatusMessages()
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

    /** Sends the engine's desync statistics, if it has any, to the given API path. */
    suspend fun uploadDesyncStats(path: String) {
        val stats = runCatching { XrayBackend.desyncStatsData() }.getOrNull() ?: return
        val element = runCatching { Json.parseToJsonElement(stats) }.getOrNull() ?: return
        val net = DeviceInfo.networkType(context)?.first as? String ?: "none"
        apiClient.postDesyncStats(path, 98, net, element)
    }

    /** Keeps the FAQ for showing before the next config arrives. */
    fun saveFaqCache(faq: List<FAQItem>?) {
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
            viewModel.resetConnectionState()
            viewModel.connectedAtMillis = System.currentTimeMillis()
            viewModel.sessionActive = true
            LogManager.logEvent(viewModel.context, "vpn_connected", reason, null)
        }

        @JvmStatic
        fun onTunnelDisconnected(viewModel: VPNViewModel, reason: String) {
            viewModel.isConnected.value = false
            viewModel.sessionActive = false
            LogManager.logEvent(viewModel.context, "vpn_disconnected", reason, null)
        }

        @JvmStatic
        fun hasVpnPermission(viewModel: VPNViewModel): Boolean = viewModel.hasVpnPermission()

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
