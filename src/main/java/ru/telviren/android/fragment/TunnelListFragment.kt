package ru.telviren.android.fragment

import app.ui.NetworkChangeCallback
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.os.SystemClock
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.core.FragmentTask
import app.core.ToggleAnimRunnable
import app.ui.ClientInfo
import app.ui.ConfigStore
import app.ui.EmailSaveSheet
import app.ui.HomeRestoreLink
import app.ui.NoSubOfferCard
import app.ui.warmup
import app.ui.OfferContent
import app.ui.ProfileRows
import app.ui.ServerRowActions
import app.ui.ServerRowsCard
import app.ui.ServerUiHost
import app.ui.ActiveItem
import app.ui.ConnectStage
import app.ui.DisconnectSide
import app.ui.DisconnectedState
import app.ui.BackPressedCallback2
import app.core.UpdateChecker
import app.ui.HomeStateHandler
import app.ui.InfoBannerSlot
import app.ui.ServerChangeChip
import app.ui.SubscriptionActions
import app.ui.ServerState
import ru.telviren.android.api.models.AppUpdate
import ru.telviren.android.api.models.HomeOfferConfig
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.util.ServerIPManager
import ru.telviren.android.widget.ToggleSwitch
import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ActionMode
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.activity.PaymentActivity
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.databinding.ObservableKeyedRecyclerViewAdapter
import ru.telviren.android.databinding.TunnelListFragmentBinding
import ru.telviren.android.databinding.TunnelListItemBinding
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.model.VPNState
import ru.telviren.android.util.AlertManager
import ru.telviren.android.util.NativeDialogHelper
import ru.telviren.android.util.NavigationEvent
import ru.telviren.android.util.NetworkRepository
import ru.telviren.android.util.SettingsViewModel
import ru.telviren.android.viewmodel.VPNViewModel
import app.ui.SubscriptionFragment
import com.wireguard.config.Config
import java.io.File
import java.util.Timer
import java.util.TimerTask

/** Views of the home layout that its binding class doesn't hold. */
private val TunnelListFragmentBinding.mainButton: android.widget.Button? get() = root.findViewById(R.id.main_button)
private val TunnelListFragmentBinding.changeServerText: android.widget.TextView? get() = root.findViewById(R.id.change_server_text)
private val TunnelListFragmentBinding.serverChangedToast: View? get() = root.findViewById(R.id.server_changed_toast)
private val TunnelListFragmentBinding.serverChangedText: android.widget.TextView? get() = root.findViewById(R.id.server_changed_text)

class TunnelListFragment : BaseFragment() {
    
    /**
     * Scoped to this fragment. vpnViewModel is shared with other fragments of the same activity,
     * and the factory builds it from the application object.
     */
    val viewModel: SettingsViewModel by viewModels()
    // Общий VM в пределах Activity
    val vpnViewModel: VPNViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VPNViewModel(requireActivity().application) as T
            }
        }
    }
    
    /**
     * Non-null only between onCreateView and onDestroyView. Every view access uses ?. so callbacks
     * that arrive outside that window do nothing.
     */
    @JvmField
    var binding: TunnelListFragmentBinding? = null

    /** Set while a network with transport is available; onNetworkAvailable runs once per return. */
    @JvmField
    var hasNetworkTransport = false
    private var actionMode: ActionMode? = null
    private lateinit var backPressedCallback: OnBackPressedCallback
    /** The info alert the banner slot shows (the one on screen); InfoBannerSlot reads it as state. */
    val alertDialogState = mutableStateOf<InfoAlert?>(null)
    internal var currentAlert: InfoAlert? by alertDialogState
    private var bannerExpirationTimer: Timer? = null
    private var isAppInBackground: Boolean = false
    
    // Проверка темной темы
    private fun isDarkThemeEnabled(): Boolean {
        // With no activity attached there are no preferences and the result is false. If the key
        // was never stored, the current system night mode is used instead.
        val preferences = activity?.getPreferences(Context.MODE_PRIVATE)
        return preferences?.getBoolean(
            getString(R.string.key_dark_theme),
            isSystemInDarkTheme()
        ) ?: false
    }
    
    private fun isSystemInDarkTheme(): Boolean {
        // Bits 0x30 of uiMode are the night-mode mask. Only the "night yes" value 0x20 counts as
        // dark, so "not night" and "undefined" both give false.
        return (resources.configuration.uiMode and 0x30) == 0x20 // UI_MODE_NIGHT_YES
    }
    
    // LiveData для доступности переключателя
    private val _isSwitchEnabled = MutableLiveData(true)
    val isSwitchEnabled: LiveData<Boolean> = _isSwitchEnabled
    
    // Настройки темной темы
    var isDarkMode: Boolean = true
    
    // Burst-режим обновления трафика
    private var burstModeEndTime: Long = 0L
    val uiHandler = Handler(Looper.getMainLooper())
    
    // Интервалы обновления
    private val BURST_INTERVAL = 100L  // 100ms в burst-режиме
    private val NORMAL_INTERVAL = 1000L  // 1000ms в обычном режиме
    private val BURST_DURATION = 1000L  // 1 секунда burst-режима
    
    // Таймер для обновления трафика
    private val updateTask = object : Runnable {
        override fun run() {
            updateTrafficInfo()
            
            // The delay is chosen again after every tick. Inside the burst window the task repeats
            // every 100 ms, so a 1000 ms burst gives about ten quick refreshes before it drops
            // back to once per second.
            val interval = if (System.currentTimeMillis() < burstModeEndTime) {
                BURST_INTERVAL
            } else {
                NORMAL_INTERVAL
            }
            
            // The task reposts itself, so it runs until removeCallbacks is called. onPause and
            // startBurstMode both remove it.
            uiHandler.postDelayed(this, interval)
        }
    }
    
    // Запрос разрешения VPN
    private val requestVpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        // Launchers are created while the fragment is being constructed. The Activity Result API
        // requires registration before the fragment reaches STARTED.
        onVpnPermissionResult(it)
    }
    
    // Обработка разрешений на уведомления (Android 13+)
    val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        vpnViewModel.handleNotificationPermissionResult(isGranted)
    }
    
    /**
     * A new instance per fragment. It is not referenced again in this class.
     */
    private val networkRepository = NetworkRepository()
    
    // NetworkCallback для мониторинга изменений сети
    private var isNetworkAvailable: Boolean = false
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Tracks registration so the callback is registered at most once and unregistered only when
     * registered. ConnectivityManager throws if the same callback is registered twice or an
     * unknown one is unregistered.
     */
    private var isNetworkCallbackRegistered: Boolean = false
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Инициализация NetworkCallback
        connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        
        // The callback object must exist before onResume, because registerNetworkCallback passes
        // it straight to ConnectivityManager.
        setupNetworkCallback()

        // Инициализируем начальное состояние сети
        checkInitialNetworkState()
        
        // Отслеживаем время остановки приложения
        requireActivity().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Added to the activity lifecycle, so it fires when the whole activity stops, not just
            // this fragment.
            override fun onStop(owner: LifecycleOwner) {
                // Записываем время остановки только если это не смена ориентации
                if (activity?.isChangingConfigurations != true) {
                    // Stops caused by rotation or another configuration change leave the previous
                    // timestamp untouched.
                    activityStopTime = System.currentTimeMillis()
                }
            }
        })
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Устанавливаем режим темной темы
        isDarkMode = isDarkThemeEnabled()
        
        // The fragment itself is bound into the layout so XML click handlers can call
        // onMainButtonClick, onRetryButtonClick and onServerChangeClick.
        binding = TunnelListFragmentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@TunnelListFragment.viewModel
            fragment = this@TunnelListFragment
        }
        
        // Обработка системной кнопки Назад с OnBackPressedDispatcher
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            actionMode?.finish()
        }
        // Registered with the fragment as owner but starts disabled, so Back goes to other
        // handlers. When enabled, its only action is finishing the current action mode.
        backPressedCallback.isEnabled = false

        return binding?.root
    }
    
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Runs again every time the view is recreated, so a new view gets the tunnel list and row
        // handler again.
        binding?.let { binding ->
            binding.fragment = this

            // Загружаем список туннелей
            lifecycleScope.launch {
                // Reads the binding field when the coroutine runs, not the binding captured above.
                // The coroutine runs in the fragment's scope, not the view's.
                val tunnelsBinding = this@TunnelListFragment.binding!!
                val allTunnels = Application.getTunnelManager().getTunnels()
                tunnelsBinding.tunnels = allTunnels
            }

            binding.rowConfigurationHandler = object : ObservableKeyedRecyclerViewAdapter.RowConfigurationHandler<TunnelListItemBinding, ObservableTunnel> {
                override fun onConfigureRow(binding: TunnelListItemBinding, item: ObservableTunnel, position: Int) {
                    binding.fragment = this@TunnelListFragment
                }
            }
        }
    }
    
    override fun onDestroyView() {
        // Очищаем таймер баннера
        stopBannerExpirationTimer()
        
        // Удаляем наблюдатели для предотвращения утечек памяти
        try {
            // Observers registered with viewLifecycleOwner are dropped before the binding is
            // cleared. Any exception thrown here is swallowed so teardown still completes.
            vpnViewModel.isSwitchEnabled().removeObservers(viewLifecycleOwner)
            vpnViewModel.isVPNOn().removeObservers(viewLifecycleOwner)
            vpnViewModel.isLoading().removeObservers(viewLifecycleOwner)
            vpnViewModel.getNavigationEvent().removeObservers(viewLifecycleOwner)
            vpnViewModel.getSubscriptionText().removeObservers(viewLifecycleOwner)
            vpnViewModel.getErrorMessage().removeObservers(viewLifecycleOwner)
            vpnViewModel.isChangingServer().removeObservers(viewLifecycleOwner)
            vpnViewModel.infoAlert.removeObservers(viewLifecycleOwner)
            vpnViewModel.getMainTitle().removeObservers(viewLifecycleOwner)
            vpnViewModel.getShouldShowRetryButton().removeObservers(viewLifecycleOwner)
            vpnViewModel.getCustomButtonText().removeObservers(viewLifecycleOwner)
            vpnViewModel.getShouldShowCustomButton().removeObservers(viewLifecycleOwner)
            vpnViewModel.getNeedsNotificationPermission().removeObservers(viewLifecycleOwner)
            vpnViewModel.getNotificationPermissionDenied().removeObservers(viewLifecycleOwner)
            vpnViewModel.getServerIPChanged().removeObservers(viewLifecycleOwner)
        } catch (e: Exception) {
        }
        
        // Cleared before super so that late callbacks see null and skip view updates.
        binding = null
        super.onDestroyView()
    }
    
    fun onMainButtonClick(view: View) {
        vpnViewModel.handleCustomButtonTap()
    }
    
    fun onRetryButtonClick(view: View) {
        vpnViewModel.handleRetryButtonTap()
    }
    
    fun onServerChangeClick(view: View) {
        vpnViewModel.changeServer()
    }
    
    /** The server chip: the view model's server state, its number by generateServerNumber; a tap changes the server. */
    private fun setupServerChangeChip() {
        binding?.changeServerCompose?.setContent {
            ServerChangeChip(serverUi.value, isDarkMode, BackPressedCallback2(this, 11), SubscriptionActions(this, 26))
        }
    }

    /** The config's home rows: those placed "below" under the status card, the rest above it; a tap runs the row's action. */
    private fun showHomeRows(config: MainConfig?) {
        val (below, above) = ProfileRows.build(config?.homeRows).partition { it.place == "below" }
        val tap: ServerRowActions = { row -> (activity as? ServerUiHost)?.serverUi?.onRowClick(row, true) }
        binding?.homeRowsAboveCompose?.setContent { ServerRowsCard(above, isDarkMode, tap) }
        binding?.homeRowsBelowCompose?.setContent { ServerRowsCard(below, isDarkMode, tap) }
    }

    private fun setupToggleSwitch() {
        // Переключатель VPN через XML layout
        binding?.startSwitch?.setOnBeforeCheckedChangeListener { buttonView, isChecked ->
            // Вызываем ViewModel для обработки изменения
            vpnViewModel.handleSwitchToggle(isChecked)
            true
        }
    }
    
    override fun onSelectedTunnelChanged(oldTunnel: ObservableTunnel?, newTunnel: ObservableTunnel?) {
    }
    
    override fun onStart() {
        super.onStart()
        // Nothing is requested here on the first start. The reload only happens after the view
        // model reports that a first load has finished.
        if (vpnViewModel.getHasLoadedOnce().value == true) {
            vpnViewModel.callLoadApiIfNeeded()
        }
    }
    
    override fun onStop() {
        super.onStop()
        // This shared static timestamp is set back to 0 whenever this fragment stops.
        SettingsViewModel.lastUpdateTime = 0L
    }
    
    override fun onResume() {
        super.onResume()
        
        // Проверяем возврат с payment экрана
        val context = requireContext()
        // If this reports a completed payment, the main config is reloaded as a refresh when the
        // screen becomes visible again.
        if (PaymentActivity.checkAndClearPaymentCompleted(context)) {
            // Используем существующий ViewModel для обновления
            vpnViewModel.loadMainConfig(isRefresh = true)
        }
        
        // Обрабатываем возврат из фона
        if (isAppInBackground) {
            isAppInBackground = false
        }
        
        // Обновляем сетевую информацию через универсальный таймер
        uiHandler.post(updateTask)
        // Подписываемся на изменения сети для обновления UI
        registerNetworkCallback()
        // Before this, updateTask is posted once and the network callback registered. onPause
        // undoes both, so they stay paired across resume/pause cycles.
        updateUiState()
        
        // Проверяем состояние VPN-профиля и запрашиваем разрешение при наличии туннелей
        viewLifecycleOwner.lifecycleScope.launch {
            // False when VPN permission is not granted or there are no tunnels. In either case
            // every tunnel is deleted below.
            val isProfileValid = isVpnProfileValid()
            
            if (!isProfileValid) {
                // Очищаем все туннели если профиль невалиден
                clearAllTunnels()
            }

            // Fetched again after the possible clear, so permission is requested only when tunnels
            // still exist at this point.
            val availableTunnels = Application.getTunnelManager().getTunnels()

            if (availableTunnels.isNotEmpty()) {
                requestVpnPermission()
            }
        }
    }
  
    override fun onPause() {
        // removeCallbacks drops every pending copy of updateTask, including one that burst mode
        // rescheduled.
        super.onPause()
        // Останавливаем таймер обновления
        uiHandler.removeCallbacks(updateTask)
        // Отписываемся от изменений сети
        unregisterNetworkCallback()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Проверка VPN permissions будет выполнена в onResume()
        
        // Настраиваем binding и listener'ы
        binding?.lifecycleOwner = viewLifecycleOwner

        binding?.vpnViewModel = vpnViewModel

        // Настраиваем слушатели FAB кнопок
        setupFabListeners()
        
        // Настраиваем слушатель клика на основную кнопку
        setupMainButtonListener()
        
        // Подписываемся на изменения LiveData
        observeViewModel()
        
        // Настраиваем переключатель VPN
        setupToggleSwitch()
        setupServerChangeChip()
        vpnViewModel.mainConfig.observe(viewLifecycleOwner, ::showHomeRows)

        // Включаем основную функциональность VPN сразу при создании фрагмента
        enableAppFunctionality()

        // A pending push token is sent again, and the current one once it is a day old (warmup).
        viewLifecycleOwner.lifecycleScope.launch { warmup() }
    }
    
    private fun setupFabListeners() {
        // Настраиваем слушатели FAB кнопок в MainActivity
        val settingsFab = requireActivity().findViewById<FloatingActionButton>(R.id.settings_fab)
        // Both buttons live in the activity layout, not this fragment's. If either id is missing,
        // findViewById returns null and this call throws.
        settingsFab.setOnClickListener {
            // Переключаем на вкладку настроек
            (requireActivity() as? MainActivity)?.selectTab("settings")
        }
        
        val shareFab = requireActivity().findViewById<FloatingActionButton>(R.id.share_fab)
        shareFab.setOnClickListener {
            // Переключаем на вкладку support для обратной связи
            (requireActivity() as? MainActivity)?.selectTab("support")
        }
    }
    
    private fun setupMainButtonListener() {
        // Нажатие на основную кнопку обрабатывается через ViewModel
        binding?.mainButton?.setOnClickListener {
            vpnViewModel.handleCustomButtonTap()
        }
        binding?.changeServerText?.setOnClickListener(::onServerChangeClick)
    }
    
    // MARK: - Network Monitoring
    
    /**
     * Настраивает NetworkCallback для мониторинга изменений сети
     */
    private fun setupNetworkCallback() {
        // The first network with internet loads the config; a loss lets the next one load it again.
        networkCallback = NetworkChangeCallback(this, 4)
    }
    
    /**
     * Регистрирует NetworkCallback для мониторинга изменений сети
     */
    private fun registerNetworkCallback() {
        if (!isNetworkCallbackRegistered) {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            
            // Only networks with the internet capability are reported to the callback.
            connectivityManager.registerNetworkCallback(request, networkCallback)
            isNetworkCallbackRegistered = true
        }
    }
    
    /**
     * Отменяет регистрацию NetworkCallback
     */
    private fun unregisterNetworkCallback() {
        if (isNetworkCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            isNetworkCallbackRegistered = false
        }
    }
    
    /**
     * Проверяет начальное состояние сети
     */
    private fun checkInitialNetworkState() {
        // With no active network, capabilities is null and the state starts as unavailable.
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        
        // Only Wi-Fi or cellular transport counts here. A network reachable only over other
        // transports starts as unavailable until onAvailable fires.
        isNetworkAvailable = capabilities?.let { cap ->
            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } ?: false
    }
    
    
    internal fun showInfoBanner(alert: InfoAlert) {
        // Set before the composition is built. The expiration timer compares against this field to
        // decide whether its alert is still the one on screen.
        currentAlert = alert
        val infoAlertBanner = binding?.infoAlertBanner
        
        infoAlertBanner?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                val priorityColor = AlertManager.getPriorityColor(alert.type)
                
                // Background is the priority color at 15% opacity; text and icons use the same
                // color at full opacity.
                val bannerColor = priorityColor.copy(alpha = 0.15f)
                val textColor = priorityColor
                
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = bannerColor
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Иконка и текст
                        Row(
                            modifier = Modifier.weight(1f),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            alert.icon?.let { emoji ->
                                Text(
                                    text = emoji,
                                    fontSize = 18.sp
                                )
                            }
                            
                            // A null text shows as an empty line, and long text is cut to two
                            // lines.
                            Text(
                                text = alert.message ?: alert.title ?: "",
                                color = textColor,
                                fontWeight = FontWeight.Medium,
                                fontSize = 14.sp,
                                maxLines = 2
                            )
                        }
                        
                        // Кнопки действий
                        when (alert.type) {
                            "action" -> {
                                // Type "action" adds a tappable label; "next" adds an arrow whose
                                // click does nothing. Any other type shows only the close button.
                                Text(
                                    text = alert.button ?: "Действие",
                                    color = textColor,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp,
                                    modifier = Modifier
                                        .clickable { handleAlertAction(alert) }
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                                )
                            }
                            
                            "next" -> {
                                IconButton(
                                    onClick = { },
                                    modifier = Modifier.size(24.dp)
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.ArrowForward,
                                        contentDescription = "Next",
                                        tint = textColor,
                                        modifier = Modifier.size(16.dp)
                                    )
                                }
                            }
                        }
                        
                        // Всегда присутствующий крестик
                        IconButton(
                            onClick = { handleAlertDismiss(alert) },
                            modifier = Modifier.size(24.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Закрыть",
                                tint = textColor,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                }
            }
            // Made visible only once content is set. If the binding is gone, neither the content
            // nor the visibility change happens.
            composeView.visibility = View.VISIBLE
        }
    }
    
    internal fun hideInfoBanner() {
        // Clearing the current alert and cancelling its timer together stops a pending expiry from
        // acting on a banner that is already hidden.
        currentAlert = null
        stopBannerExpirationTimer()
        binding?.infoAlertBanner?.visibility = View.GONE
    }
    
    internal fun handleAlertDismiss(alert: InfoAlert) {
        val alertId = alert.id
        // An alert without an id is only hidden locally. No dismissal is recorded through
        // AlertManager.
        if (alertId.isNullOrEmpty()) {
            hideInfoBanner()
            return
        }
        
        // Проверяем, нужно ли показывать диалог подтверждения
        if (AlertManager.shouldShowDismissDialog(alertId)) {
            // Показываем диалог с вариантами закрытия
            NativeDialogHelper.showAlert(
                context = requireContext(),
                title = "Закрыть уведомление?",
                message = "Вы можете больше не показывать это уведомление",
                primaryButton = "Закрыть и больше не спрашивать",
                onPrimaryClick = {
                    // Позитивное действие: постоянно отключаем алерт
                    AlertManager.dismissAlert(alertId, neverAskOnDismiss = true)
                    hideInfoBanner()
                },
                secondaryButton = "Да, закрыть",
                onSecondaryClick = {
                    // Просто закрываем алерт
                    AlertManager.dismissAlert(alertId, neverAskOnDismiss = false)
                    hideInfoBanner()
                }
            )
        } else {
            // Быстрое закрытие без диалога
            AlertManager.dismissAlert(alertId, neverAskOnDismiss = false)
            hideInfoBanner()
        }
    }
    
    internal fun handleAlertAction(alert: InfoAlert) {
        // Dispatches on alert.function. Any unlisted value, including null, falls back to opening
        // alert.link when it is present.
        when (alert.function) {
            "redirect" -> {
                // Внешний браузер
                alert.link?.let { openUrl(it) }
            }
            
            "present" -> {
                // Native Alert
                NativeDialogHelper.showAlert(
                    context = requireContext(),
                    title = alert.presentTitle ?: "Внимание",
                    message = alert.presentDescription ?: "",
                    primaryButton = alert.presentButton ?: "OK"
                )
            }
            
            "redirect_present" -> {
                // Native Alert + Мягкое закрытие по нажатию
                NativeDialogHelper.showAlert(
                    context = requireContext(),
                    title = alert.presentTitle ?: "Внимание",
                    message = alert.presentDescription ?: "",
                    primaryButton = alert.presentButton ?: "OK",
                    onPrimaryClick = {
                        // При нажатии кнопки просто закрываем баннер (мягкое закрытие)
                        val alertId = alert.id
                        if (!alertId.isNullOrEmpty()) {
                            // The soft dismissal is recorded only when the alert has a non-empty
                            // id; the banner is hidden either way.
                            AlertManager.dismissAlert(alertId, neverAskOnDismiss = false)
                        }
                        hideInfoBanner()
                    },
                    secondaryButton = "Закрыть",
                    onSecondaryClick = null
                )
            }
            
            "tarket" -> {
                // Переход к подписке
                navigateToSubscription()
            }
            
            "giveaway" -> {
                // Розыгрыш
                showGiveaway(alert)
            }
            
            "smart" -> {
                // Переключение на расширенный режим
                showAdvancedMode()
            }
            
            else -> {
                // По умолчанию - открываем ссылку
                alert.link?.let { openUrl(it) }
            }
        }
    }
    
    fun openUrl(url: String) {
        try {
            // Uri.parse does not validate the string. A link no installed app can handle raises
            // ActivityNotFoundException, which is ignored.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Игнорируем ошибку если не найден активити для обработки ссылки
        }
    }
    
    /**
     * Added to the back stack, so Back returns to this list.
     */
    private fun showAdvancedMode() {
        // Переключаем на расширенный режим - заменяем фрагмент в detail_container
        parentFragmentManager.beginTransaction()
            .replace(R.id.detail_container, AdvancedModeFragment())
            .addToBackStack(null)
            .commit()
    }
    
    private fun showGiveaway(alert: InfoAlert) {
        // Переключаем на экран розыгрыша - создаем экземпляр фрагмента с данными алерта
        parentFragmentManager.beginTransaction()
            .replace(R.id.detail_container, GiveawayFragment.newInstance(alert))
            .addToBackStack(null)
            .commit()
    }
    
    internal fun navigateToSubscription() {
        // Переключаем на экран подписки - заменяем фрагмент в detail_container
        parentFragmentManager.beginTransaction()
            .replace(R.id.detail_container, SubscriptionFragment())
            .addToBackStack(null)
            .commit()
    }
    
    /**
     * If starting PaymentActivity throws for any reason, the in-app subscription screen is shown
     * instead.
     */
    private fun navigateToPayment() {
        try {
            // Пытаемся запустить PaymentActivity как отдельное activity
            val paymentIntent = Intent(requireContext(), PaymentActivity::class.java)
            startActivity(paymentIntent)
        } catch (e: Exception) {
            // Fallback to subscription fragment if payment activity fails
            navigateToSubscription()
        }
    }
    
    
    internal fun startBannerExpirationTimer(alert: InfoAlert) {
        // Any earlier timer is cancelled first, so at most one expiry is pending. This holds even
        // when the early returns below schedule nothing.
        stopBannerExpirationTimer()
        
        val alertId = alert.id ?: return
        val durationMinutes = alert.durationMinutes ?: return
        // Passed directly to Timer.schedule, so the value is treated as milliseconds. A null
        // result means no expiry is scheduled and the banner stays.
        val timeUntilExpiration = AlertManager.getTimeUntilExpiration(alertId, durationMinutes)
        
        // Timer.schedule rejects negative delays, so only positive values are scheduled and
        // anything at or below zero hides the banner at once.
        if (timeUntilExpiration != null && timeUntilExpiration > 0) {
            bannerExpirationTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's own thread, so hiding is posted to the
                        // main looper.
                        android.os.Handler(android.os.Looper.getMainLooper()).post {
                            // Проверяем, не изменился ли currentAlert
                            val currentAlert = this@TunnelListFragment.currentAlert
                            // A newer alert may have replaced this one before the delay ended.
                            // Only the alert that started this timer is hidden.
                            if (currentAlert?.id == alertId) {
                                hideInfoBanner()
                            }
                        }
                    }
                }, timeUntilExpiration)
            }
        } else if (timeUntilExpiration != null && timeUntilExpiration <= 0) {
            // Уже истек, скрываем сразу
            hideInfoBanner()
        }
    }
    
    private fun stopBannerExpirationTimer() {
        bannerExpirationTimer?.cancel()
        bannerExpirationTimer = null
    }
    
    private fun startBurstMode() {
        // For example, at 5000 ms the burst lasts until 6000 ms.
        burstModeEndTime = System.currentTimeMillis() + BURST_DURATION
        // The running chain is removed and restarted at once, so the first quick refresh does not
        // wait for the remaining normal delay.
        uiHandler.removeCallbacks(updateTask)
        if (isResumed) uiHandler.post(updateTask)
    }
    
    fun updateTrafficInfo() {
        // Uses the view lifecycle scope, so updates are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val tunnels = withContext(Dispatchers.IO) {
                Application.getTunnelManager().getTunnels()
            }
            // Only the first tunnel is checked. The status is pushed only while it is UP; the
            // traffic counters show its statistics, or zero while it is down.
            val isUp = tunnels.isNotEmpty() && tunnels[0].state == Tunnel.State.UP
            withContext(Dispatchers.Main) {
                if (isUp) {
                    vpnViewModel.updateVPNStatus(tunnels)
                }
                applyTrafficInfo(isUp, tunnels)
            }
        }
    }
    
    private fun observeViewModel() {
        // Подписываемся на изменения LiveData
        vpnViewModel.getMainTitle().observe(viewLifecycleOwner) { title ->
            binding?.mainTitle?.text = title ?: ""
        }
        
        // Настройки
        viewModel.limitContainerText.observe(viewLifecycleOwner) { text ->
            binding?.mainMessage?.text = text
        }
        
        // The main button text is also set by getCustomButtonText below. Whichever value arrives
        // last is shown.
        viewModel.textButtonLimit.observe(viewLifecycleOwner) { text ->
            binding?.mainButton?.text = text
        }
        
        viewModel.isMainButtonEnabled.observe(viewLifecycleOwner) { enabled ->
            binding?.mainButton?.isEnabled = enabled
        }
        
        // countryText не отображается в UI
        viewModel.countryText.observe(viewLifecycleOwner) { country ->
        }
        
        viewModel.vpnStatusText.observe(viewLifecycleOwner) { status ->
            // Статус с заглавной первой буквой
            binding?.statusText?.text = status?.lowercase()?.let {
                if (it.isNotEmpty()) {
                    it[0].toString().uppercase() + it.substring(1)
                } else {
                    it
                }
            }
        }
        
        
        // The key is available while the server counts the device as active (the config's ccept).
        vpnViewModel.activeState.observe(viewLifecycleOwner, viewModel.availableKey::setValue)
        viewModel.availableKey.observe(viewLifecycleOwner) { key ->
            // Обрабатываем availableKey в корутине
            viewLifecycleOwner.lifecycleScope.launch {
                // True enables features; without a key the tunnel goes, with the subscription-expired dialog.
                if (key == true) {
                    enableAppFunctionality()
                } else {
                    observeTunnelsAndShowExpired(false, this@TunnelListFragment)
                }
            }
        }
        
        viewModel.countryFlag.observe(viewLifecycleOwner) { flagName ->
            resources.getIdentifier(flagName, "drawable", requireContext().packageName)
        }
        
        // Наблюдаем за ViewModel для получения данных
        observeVPNViewModel()
    }
    
    
    /**
     * Наблюдает за ViewModel для получения данных
     */
    private fun observeVPNViewModel() {
        addVPNViewModelObservers()
    }
    
    private fun addVPNViewModelObservers() {
        // The home screen's handlers for the view model's events and states (app.ui.HomeStateHandler):
        // errors and links, the subscription check, the server chip, the connection check and the VPN state.
        vpnViewModel.errorEvent.observe(viewLifecycleOwner, HomeStateHandler(this, 2)::invoke)
        vpnViewModel.licenseStatus.observe(viewLifecycleOwner, HomeStateHandler(this, 1)::invoke)
        vpnViewModel.serverState.observe(viewLifecycleOwner, HomeStateHandler(this, 5)::invoke)
        vpnViewModel.connectionMode.observe(viewLifecycleOwner, HomeStateHandler(this, 19)::invoke)
        vpnViewModel.vpnState.observe(viewLifecycleOwner, HomeStateHandler(this, 21)::invoke)
        // An app update takes the banner slot (InfoBannerSlot) from the info alert while it is offered.
        UpdateChecker.logger.observe(viewLifecycleOwner) { update ->
            HomeStateHandler(this, 7)(update)
            if (appUpdateState.value != null) binding?.infoAlertBanner?.apply {
                setContent { InfoBannerSlot(this@TunnelListFragment) }
                visibility = View.VISIBLE
            }
        }

        // Доступность переключателя управляется ViewModel
        vpnViewModel.isSwitchEnabled().observe(viewLifecycleOwner) { isEnabled: Boolean ->
            binding?.startSwitch?.isEnabled = isEnabled
            // A disabled switch is drawn at half opacity. The same value is copied into
            // isSwitchEnabled for layout bindings.
            binding?.startSwitch?.alpha = if (isEnabled) 1.0f else 0.5f
            _isSwitchEnabled.value = isEnabled
        }
        
        // Используем LiveData ViewModel для обновления состояния переключателя
        vpnViewModel.isVPNOn().observe(viewLifecycleOwner) { isOn ->
            binding?.startSwitch?.setCheckedInternal(isOn)
        }

        // Every change to CONNECTED starts a fresh one-second burst of traffic updates.
        vpnViewModel.vpnState.observe(viewLifecycleOwner) { state ->
            if (state == VPNState.CONNECTED) {
                // Включаем burst-режим при подключении VPN
                startBurstMode()
            }
        }

        // Наблюдаем за состоянием загрузки и обновляем UI (the offer card, while shown, keeps both)
        vpnViewModel.isLoading().observe(viewLifecycleOwner, HomeStateHandler(this, 22)::invoke)
        // Once a config is read, the offer card follows its subscription state.
        vpnViewModel.hasActiveSubscription.observe(viewLifecycleOwner) { uiHandler.post(FragmentTask(this, 0)) }
        
        // Подписываемся на события навигации
        vpnViewModel.getNavigationEvent().observe(viewLifecycleOwner) { event ->
            when (event) {
                is NavigationEvent.ShowSubscriptionScreen -> {
                    // Переключаем на экран подписки
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.detail_container, SubscriptionFragment())
                        .addToBackStack(null)
                        .commit()
                }
                is NavigationEvent.ShowSettingsScreen -> {
                }
                is NavigationEvent.OpenExternalLink -> {
                    // Открываем внешнюю ссылку
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(event.url))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                is NavigationEvent.ShowError -> {
                    NativeDialogHelper.showAlert(
                        requireContext(),
                        event.title,
                        event.message,
                        "Понятно",
                        cancelable = true
                    )
                }
                is NavigationEvent.ServerChangeSuccess -> {
                    // Сервер успешно изменен
                }
                is NavigationEvent.CancellationSuccess -> {
                }
                is NavigationEvent.ShowToast -> {
                    Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                }
                null -> {
                    // События нет, ничего не делаем
                }
            }
        }
        
        // Подписываемся на обновления текста подписки
        vpnViewModel.getSubscriptionText().observe(viewLifecycleOwner) { text ->
            // Обновляем UI компоненты напрямую
            binding?.mainMessage?.text = text ?: ""
        }
        
        // Подписываемся на сообщения об ошибках
        vpnViewModel.getErrorMessage().observe(viewLifecycleOwner) { errorMessage ->
            errorMessage?.let { message ->
                NativeDialogHelper.showError(
                    context = requireContext(),
                    message = message
                ) {
                    // Колбэк вызывается после закрытия ошибки
                    vpnViewModel.clearErrorMessage()
                }
            }
        }
        
        // Подписываемся на состояние изменения сервера
        vpnViewModel.isChangingServer().observe(viewLifecycleOwner) { isChangingServer: Boolean ->
            // Обновляем кнопку смены сервера
            updateServerChangeButtonState(isChangingServer)
        }
        
        vpnViewModel.infoAlert.observe(viewLifecycleOwner) { alert ->
            if (alert != null) {
                // Проверяем, не истек ли алерт
                if (AlertManager.shouldShowAlert(alert)) {
                    // The banner is shown before the timer starts because the timer callback
                    // compares against currentAlert, which showInfoBanner sets.
                    showInfoBanner(alert)
                    startBannerExpirationTimer(alert)
                } else {
                    // Алерт истек, скрываем его
                    hideInfoBanner()
                }
            } else {
                hideInfoBanner()
            }
        }

        // Подписываемся на события разрешения уведомлений
        vpnViewModel.getNeedsNotificationPermission().observe(viewLifecycleOwner) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13. Older versions are
            // reported as granted without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                vpnPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                vpnViewModel.handleNotificationPermissionResult(true)
            }
        }

        // Подписываемся на события отказа в разрешении уведомлений
        vpnViewModel.getNotificationPermissionDenied().observe(viewLifecycleOwner) { message ->
            if (message != null) {
                NativeDialogHelper.showAlert(
                    context = requireContext(),
                    title = "Требуется разрешение",
                    message = message,
                    primaryButton = "Настройки",
                    onPrimaryClick = {
                        // Открываем настройки приложения
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().packageName, null)
                        )
                        startActivity(intent)
                    },
                    secondaryButton = "Отмена"
                )
            }
        }
        
        // Подписываемся на изменения IP сервера
        vpnViewModel.getServerIPChanged().observe(viewLifecycleOwner) { ipChange ->
            if (ipChange != null) {
                // A null old IP gets a plain message without numbers.
                if (ipChange.oldIP == null) {
                    // переход с Cancellation на обычный сервер
                    showServerChangedToast("Сервер сменён")
                } else {
                    // обычная смена сервера
                    val oldServerNumber = generateServerNumber(ipChange.oldIP)
                    // A null new IP is hashed as an empty string, so it still gives a fixed
                    // number.
                    val newServerNumber = generateServerNumber(ipChange.newIP ?: "")
                    showServerChangedToast("Ваш сервер сменён с #$oldServerNumber на #$newServerNumber")
                }
            }
        }
        
        // Подписываемся на изменения состояния подписки
        vpnViewModel.hasActiveSubscription.observe(viewLifecycleOwner) { hasActiveSubscription ->
            binding?.changeServerText?.let { textView ->
                if (hasActiveSubscription) {
                    // Есть активная подписка - показываем "Сменить сервер"
                    textView.text = "Сменить сервер"
                    // Both branches set the same text color; only the label and the enabled and
                    // clickable flags differ. updateServerChangeButtonState also writes this view,
                    // so the latest update wins.
                    textView.isEnabled = true
                    textView.isClickable = true
                    textView.setTextColor(textView.resources.getColor(R.color.button_text_color, null))
                } else {
                    // Нет подписки - показываем "Требуется подписка" заблокированным
                    textView.text = "Требуется подписка"
                    textView.isEnabled = false
                    textView.isClickable = false
                    textView.setTextColor(textView.resources.getColor(R.color.button_text_color, null))
                }
            }
        }
        
        // Подписываемся на критические ошибки
        vpnViewModel.getCriticalAlert().observe(viewLifecycleOwner) { errorAlert ->
            if (errorAlert != null) {
                NativeDialogHelper.showAlert(
                    context = requireContext(),
                    title = errorAlert.title,
                    message = errorAlert.message,
                    primaryButton = errorAlert.actionText,
                    onPrimaryClick = {
                        recreateVpnProfile()
                    },
                    secondaryButton = "Закрыть",
                    cancelable = false
                )
            }
        }
        
        // Одно объединенное наблюдение за двумя источниками без дублирования
        val buttonVisibilityMediator = MediatorLiveData<Pair<Boolean, Boolean>>()
        // Each source reads the other's current value, so the pair stays complete whichever
        // changes first. A value not yet set counts as false.
        buttonVisibilityMediator.addSource(vpnViewModel.isLoading()) { loading ->
            val shouldShow = vpnViewModel.getShouldShowCustomButton().value == true
            buttonVisibilityMediator.value = Pair(shouldShow, loading)
        }
        buttonVisibilityMediator.addSource(vpnViewModel.getShouldShowCustomButton()) { shouldShow ->
            val loading = vpnViewModel.isLoading().value == true
            buttonVisibilityMediator.value = Pair(shouldShow, loading)
        }
        
        // The button is visible only when it should be shown and nothing is loading. For example,
        // (true, true) hides it until loading ends.
        buttonVisibilityMediator.observe(viewLifecycleOwner) { (shouldShow, loading) ->
            binding?.mainButton?.visibility = if (shouldShow && !loading) View.VISIBLE else View.GONE
        }

        vpnViewModel.getCustomButtonText().observe(viewLifecycleOwner) { text ->
            // Обновляем текст кастомной кнопки
            binding?.mainButton?.text = text
        }

        vpnViewModel.getShouldShowRetryButton().observe(viewLifecycleOwner) { shouldShow ->
        }
        
        // Подписываемся на события запроса разрешения VPN
        vpnViewModel.getNeedsVPNPermission().observe(viewLifecycleOwner) {
            requestVpnPermission()
        }
    }
    
    /**
     * Обработчик результата запроса VPN разрешения
     */
    private fun onVpnPermissionResult(result: ActivityResult) {
        // On denial, a dialog offering another request is shown, the switch is set back off, and
        // the view model is told the request was denied.
        if (result.resultCode != Activity.RESULT_OK) {
            NativeDialogHelper.showVPNPermissionRequired(requireContext()) {
                requestVpnPermission()
            }
            
            // Сбрасываем переключатель в UI
            binding?.startSwitch?.setCheckedInternal(false)
            vpnViewModel.handleVPNPermissionDenied()
            return
        } else {
            // A missing flag counts as a normal connect request, not a server change.
            val isServerSwitch = vpnViewModel.getPermissionForServerChange().value ?: false
            if (isServerSwitch) {
                // Очищаем флаг если это было разрешение для смены сервера
                // НЕ запускаем новое подключение, так как оно уже идет
                vpnViewModel.clearPermissionForServerChange()
            } else {
                // Разрешение получено: включаем переключатель и запускаем подключение
                binding?.startSwitch?.setCheckedInternal(true)
                // The connection that was waiting for permission is started only after the switch
                // is set on.
                vpnViewModel.retryPendingConnection()
            }
        }
    }
    
    /**
     * Запрашивает разрешение VPN, если оно еще не выдано
     */
    internal fun requestVpnPermission() {
        // VpnService.prepare returns null when this app already holds VPN consent; otherwise it
        // returns the system consent intent.
        val intent = VpnService.prepare(requireContext())
        if (intent != null) {
            // The launcher takes an IntentSender, so the consent intent is wrapped in a
            // PendingIntent. Android 12 and later require an explicit mutability flag.
            val pendingIntent = PendingIntent.getActivity(requireContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val request = IntentSenderRequest.Builder(pendingIntent.intentSender).build()
            requestVpnPermissionLauncher.launch(request)
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                continueWithVpnPermissionGranted()
            }
        }
    }
    
    private suspend fun continueWithVpnPermissionGranted() {
    }
    
    /**
     * Профиль валиден, если разрешение VPN выдано и есть хотя бы один туннель
     */
    private suspend fun isVpnProfileValid(): Boolean = withContext(Dispatchers.IO) {
        // Both checks run on the IO dispatcher. The profile counts as valid only when permission
        // is granted and at least one tunnel exists.
        val intent = VpnService.prepare(requireContext())
        val tunnels = Application.getTunnelManager().getTunnels()
        intent == null && tunnels.isNotEmpty()
    }
    
    /**
     * Удаляет все туннели
     */
    private suspend fun clearAllTunnels() {
        withContext(Dispatchers.IO) {
            try {
                // Deletion stops at the first failure, so tunnels after it remain. The error
                // message is shown as a toast on the main thread.
                for (tunnel in Application.getTunnelManager().getTunnels().toList()) {
                    Application.getTunnelManager().delete(tunnel)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    /**
     * Пересоздает VPN-профиль
     */
    internal fun recreateVpnProfile() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    // The switch is turned off before deleting, so the UI does not show an active
                    // tunnel during removal.
                    binding?.startSwitch?.setCheckedInternal(false)
                }
                withContext(Dispatchers.IO) {
                    val tunnelManager = Application.getTunnelManager()
                    for (tunnel in tunnelManager.getTunnels().toList()) {
                        tunnelManager.delete(tunnel)
                    }
                }
                withContext(Dispatchers.Main) {
                    // Runs after every tunnel is deleted, so the consent dialog appears only if
                    // permission was revoked.
                    requestVpnPermission()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Runs whether the deletion succeeded or threw.
                updateUiState()
            }
        }
    }
    
    private suspend fun importTunnelSuspend(file: File): ObservableTunnel = withContext(Dispatchers.IO) {
        val config = file.inputStream().use { Config.parse(it) }
        // The tunnel is named after the file without its extension, e.g. "home.conf" becomes
        // "home". Parse errors are passed to the caller.
        Application.getTunnelManager().create(file.nameWithoutExtension, config)
    }
    
    internal suspend fun toggleTunnelState(tunnel: ObservableTunnel, state: Tunnel.State): Tunnel.State = withContext(Dispatchers.IO) {
        Application.getTunnelManager().setTunnelState(tunnel, state)
    }
    
    /**
     * Включает основную функциональность приложения
     */
    fun enableAppFunctionality() {
        // Runs on the fragment's scope. The switch is enabled last, after the button, network
        // callback and UI state are set up.
        lifecycleScope.launch(Dispatchers.Main) {
            // Включаем основную кнопку
            viewModel.enableMainButton()

            // Подписываемся на изменения сети
            if (isResumed) registerNetworkCallback()
            
            // Обновляем UI состояние
            updateUiState()

            // Включаем основной переключатель
            _isSwitchEnabled.value = true
        }
    }

    /**
     * Отключает основную функциональность приложения
     */
    private fun disableAppFunctionality() {
        // Отключаем основную кнопку
        viewModel.disableMainButton()
        
        // Отключаем основной переключатель
        _isSwitchEnabled.value = false
    }
    
    private fun updateVpnStatus(tunnels: List<ObservableTunnel>) {
        // Обновляем VPN статус через ViewModel
        vpnViewModel.updateVPNStatus(tunnels)
    }
    
    internal fun updateUiState() {
        // Состояние UI обновляется через LiveData ViewModel
    }
    
    private fun updateServerChangeButtonState(isChangingServer: Boolean) {
        binding?.changeServerText?.let { textView ->
            textView.text = if (isChangingServer) "Меняем сервер..." else "Сменить сервер"
            textView.isEnabled = !isChangingServer
            // While a change is running, the label shows progress and is disabled at half opacity.
            textView.alpha = if (isChangingServer) 0.5f else 1.0f
        }
    }

    /**
     * Генерирует номер сервера в диапазоне 10000-99999 для сравнения IP
     * Используем хеш IP для создания псевдо-уникального номера
     */
    internal fun generateServerNumber(serverIP: String): String {
        // Простая хеш-функция для превращения IP в число 5 цифр
        val hash = serverIP.hashCode()
        
        // Применяем к диапазону 10000-99999
        val serverNumber = (kotlin.math.abs(hash) % 90000) + 10000
        
        // abs(hash) % 90000 + 10000 maps a hash into 10000..99999, e.g. 123456 becomes 33456 +
        // 10000 = 43456. The same IP always gives the same number, but different IPs may share
        // one.
        return serverNumber.toString()
    }
    
    /**
     * Показывает тоастовую надпись о смене сервера
     * @param message текст сообщения
     * @param autoHide true если надпись нужно автоматически скрыть через 2 секунды
     */
    private fun showServerChangedToast(message: String, autoHide: Boolean = true) {
        // With no binding the message is dropped.
        val toast = binding?.serverChangedToast ?: return
        
        binding?.serverChangedText?.text = message
        
        // Показываем с анимацией
        toast.alpha = 0f
        // The view starts 50 px above its place and transparent, then slides down and fades in
        // over 300 ms.
        toast.translationY = -50f
        toast.visibility = View.VISIBLE
        
        // Анимируем появление
        toast.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .start()
        
        // Автоматически скрываем через 2 секунды
        if (autoHide) {
            // After 2000 ms it fades and slides back up over 300 ms. With autoHide false it stays
            // on screen.
            uiHandler.postDelayed({
                // Анимация исчезновения
                toast.animate()
                    .alpha(0f)
                    .translationY(-50f)
                    .setDuration(300)
                    .withEndAction {
                        // Set to GONE only after the fade ends, so the view takes up no space once
                        // hidden.
                        toast.visibility = View.GONE
                    }
                    .start()
            }, 2000)
        }
    }
    
    // ---- The home screen's state and steps that app.ui's handlers use (HomeStateHandler,
    // BindingAction, SubscriptionActions, FragmentTask) ----

    /** How long the "connected" pill stays once the connection is verified. */
    val connectedAlertDismissDelayMs = 2500L

    /** Until when (uptime clock) the "connected" pill shows; 0 when it doesn't. */
    var connectedAlertVisibleUntilUptimeMillis = 0L

    /** The server chip's state, as the view model's serverState last gave it. */
    val serverUi = mutableStateOf<ServerState>(DisconnectedState)

    /** An app update for the banner slot; while there is one, it takes the slot from the info alert. */
    var appUpdate: AppUpdate? = null
    val appUpdateState = mutableStateOf<AppUpdate?>(null)

    /** True when the config can be refreshed but brought no main block. */
    val hasMainData = mutableStateOf(false)

    /** The server's message with its whitespace evened out. */
    val normalizedMessage = mutableStateOf("")

    /** Whether the swipe hint of the home rows shows. */
    val resourceSwipeState = mutableStateOf(false)

    /** The switch may connect by itself (onHomeButtonClick). */
    val isAutoConnectState = mutableStateOf(false)

    /** Scale of the home animations, and a counter that steps them. */
    var animationScale = 1f
    val counter = mutableIntStateOf(0)

    /** Alerts queued for a connection problem; dropped once the connection is protected or idle. */
    val pendingActions = mutableListOf<ActiveItem>()

    /** How long after connecting the status keeps refreshing, and until when it does. */
    val openedAtMillis = 10_000L
    var nextRefreshAt = 0L
    val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            refreshStatus()
            if (System.currentTimeMillis() < nextRefreshAt) uiHandler.postDelayed(this, 1000L)
        }
    }

    /** The desync debug panel's stats container and its IP card, with the card's last text. */
    val alertBottomContainer: View? get() = binding?.desyncDebugStats
    val alertTopCard: View? get() = binding?.desyncDebugIp
    var cachedToken: String? = null

    /** The logo's pulse hint: whether one is due, its running animator, its scale and the next pulse. */
    @JvmField var hintScheduled = false
    @JvmField var fadeAnimator: ValueAnimator? = null
    @JvmField var animationProgress = 1f
    @JvmField val alertButtonsAdapter = FragmentTask(this, 6)
    val logoStart: View? get() = binding?.logoStart

    /**
     * Shows the VPN state on the switch (on while connecting or connected) and the "connected" pill
     * while its time runs.
     */
    fun refreshStatus() {
        val binding = binding ?: return
        val state = vpnViewModel.vpnState.value
        binding.startSwitch.setCheckedInternal(state == VPNState.CONNECTED || state == VPNState.CONNECTING)
        val pill = SystemClock.uptimeMillis() < connectedAlertVisibleUntilUptimeMillis
        binding.statusPill.visibility = if (pill) View.VISIBLE else View.GONE
        binding.statusPillText.text = if (pill) "Соединение защищено" else null
        binding.statusPillSpinner.visibility = View.GONE
    }

    fun clearConnectedAlert() {
        connectedAlertVisibleUntilUptimeMillis = 0L
        refreshStatus()
    }

    fun refreshLayout() {
        binding?.root?.requestLayout()
    }

    fun normalizeText(text: String): String = text.trim().replace(Regex("\\s+"), " ")

    /** The connect flow names no stage of its own; the status shows the VPN state. */
    fun showConnectionState(stage: ConnectStage) = refreshStatus()

    /** Ends the connect attempt the home screen shows (its progress and connecting flag). */
    fun release() {
        vpnViewModel.resetConnectionState()
        refreshStatus()
    }

    /** A connected tunnel that carries no traffic is brought down and up again. */
    fun handleDisconnectSide(side: DisconnectSide) = vpnViewModel.reconnectIfNeeded()

    /** Connects by itself when asked to and the VPN is off. */
    suspend fun handleAutoConnect(shouldAutoConnect: Boolean?) {
        if (shouldAutoConnect == true && vpnViewModel.vpnState.value == VPNState.DISCONNECTED) {
            vpnViewModel.handleSwitchToggle(true)
        }
    }

    /** The config's home offer shows while it is enabled and no subscription runs. */
    fun shouldShowOffer(): Boolean =
        vpnViewModel.mainConfig.value?.homeOffer?.enabled == true && vpnViewModel.hasActiveSubscription.value != true

    /** Shows or hides the offer card; it holds the config's offer, and its button opens the subscription screen. */
    fun updateOfferDetails() {
        val offer = vpnViewModel.mainConfig.value?.homeOffer
        val restore = restoreLink()
        binding?.nosubOfferCompose?.apply {
            visibility = if (shouldShowOffer()) View.VISIBLE else View.GONE
            if (offer != null) setContent {
                NoSubOfferCard(isDarkMode, offerContent(offer), ::navigateToSubscription, restore?.first.orEmpty(), restore?.second.orEmpty(), restore?.third)
            }
        }
        // Without the offer card, the restore link stands on its own.
        binding?.homeRestoreCompose?.apply {
            visibility = if (restore != null && !shouldShowOffer()) View.VISIBLE else View.GONE
            if (restore != null) setContent { HomeRestoreLink(restore.first, restore.second, isDarkMode, restore.third) }
        }
    }

    /** The home screen's restore link (its text, its link and the e-mail restore it opens), while the config offers it and no subscription runs. */
    private fun restoreLink(): Triple<String, String, () -> Unit>? {
        val email = vpnViewModel.mainConfig.value?.email
        if (email?.homeRestoreFlag != true || vpnViewModel.hasActiveSubscription.value == true) return null
        return Triple(
            ConfigStore.getConfigValue("home_restore_prefix", "Уже оформляли подписку? "),
            ConfigStore.getConfigValue("home_restore_link", "Восстановить"),
            { EmailSaveSheet.open(requireActivity(), "home", ClientInfo.RESTORE) },
        )
    }

    /** The expired forms of the title and button stand where the subscription ran out. */
    private fun offerContent(offer: HomeOfferConfig): OfferContent {
        val expired = vpnViewModel.subPanel.value?.state == "expired"
        return OfferContent(
            title = (if (expired) offer.titleExpired else null) ?: offer.title.orEmpty(),
            benefits = offer.benefits.orEmpty().map { it.icon to it.text.orEmpty() },
            buttonText = (if (expired) offer.ctaExpired else null) ?: offer.cta.orEmpty(),
            descriptionLine1 = offer.priceLine,
            descriptionLine2 = offer.termsGeneric,
        )
    }

    fun showPromo(config: MainConfig?) {
        if (config?.homeOffer != null) updateOfferDetails()
    }

    /** The IP card of the debug panel: the address of the tunnel's server. */
    suspend fun checkServerAccess() {
        cachedToken = ServerIPManager.getCurrentServerIP(Application.getTunnelManager()) ?: "?"
        alertTopCard?.isEnabled = true
    }

    fun startAnimator(from: Float, to: Float, duration: Long, interpolator: TimeInterpolator, listener: ValueAnimator.AnimatorUpdateListener): ValueAnimator =
        ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            this.interpolator = interpolator
            addUpdateListener(listener)
            start()
        }

    companion object {
        /**
         * Shared by every instance of this fragment. Volatile so a write from the stop observer is
         * visible to any thread that reads it.
         */
        private const val TAG = "SampleApp/TunnelListFragment"

        /** The status pill pops in. */
        @JvmStatic
        fun animatePill(view: View) {
            view.scaleX = 0.9f
            view.scaleY = 0.9f
            view.alpha = 0f
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250L).start()
        }

        /** Nudges the switch [remaining] times (up and back, ToggleAnimRunnable) while it stays off. */
        @JvmStatic
        fun animateToggle(toggle: ToggleSwitch, scaleX: Float, scaleY: Float, remaining: Int, fragment: TunnelListFragment) {
            if (remaining <= 0 || !fragment.isResumed) return
            toggle.animate().scaleX(scaleX * 1.06f).scaleY(scaleY * 1.06f).setDuration(420L)
                .withEndAction(ToggleAnimRunnable(toggle, scaleX, scaleY, remaining, fragment)).start()
        }

        @JvmStatic
        fun openDateSettings(fragment: TunnelListFragment) {
            try {
                fragment.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }

        /** The home button connects. */
        @JvmStatic
        fun onHomeButtonClick(fragment: TunnelListFragment) = fragment.vpnViewModel.handleSwitchToggle(true)
        
        // Время последней остановки Activity
        @Volatile
        private var activityStopTime: Long = 0L
    }
}

/** What the subscription-expired dialog's "Оформить" does: opens the subscription screen. */
internal fun subscriptionExpiredAction(fragment: TunnelListFragment): () -> Unit = { fragment.navigateToSubscription() }
