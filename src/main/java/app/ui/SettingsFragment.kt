/*
 * Runs the settings and profile screen as a Fragment whose layout holds one ComposeView drawing
 * SettingsScreen, with all screen state kept in Compose MutableState fields that the composable
 * reads and this class writes. Lifecycle callbacks launch LoadTunnelsCoroutine, observe the
 * activity-scoped VPNViewModel's LiveData and start collector coroutines, and each change re-runs
 * updateUiState. That method folds the main config, the subscription panel and the email-link
 * status into a single ProfileScreenState. Avatar changes pass from the activity-result launchers
 * through AvatarPickCallback into uploadAvatar or confirmAvatarCrop, and both are gated by the
 * shared avatarState flags. Companion helpers hold the tap debounce, navigation to the email and
 * subscription screens, and refreshState and updateMoveButton, which copy view-model values into
 * this fragment's state.
 */
package app.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.core.AvatarPickCallback
import ru.telviren.android.Application
import ru.telviren.android.R
import ru.telviren.android.api.models.EmailConfig
import ru.telviren.android.util.DeviceUUIDGenerator
import ru.telviren.android.util.SettingsViewModel
import ru.telviren.android.viewmodel.VPNViewModel

class SettingsFragment : Fragment() {

    var isInitialized: Boolean = false
    var lastRefreshTime: Long = 0L
    /**
     * Time in milliseconds of the last tap accepted by isClickAllowed. It starts at 0, so the
     * first tap always passes.
     */
    var lastClickTime: Long = 0L
    /**
     * Created with the fragment rather than inside the composition, so the scroll position
     * outlives a recreated ComposeView for as long as this fragment instance lives.
     */
    val scrollState = ScrollState(0)

    private val settingsViewModel: SettingsViewModel by viewModels()

    /**
     * Bound to the main looper. onDestroyView removes every pending callback and message, so
     * nothing queued here runs after the view is gone.
     */
    val handler = Handler(Looper.getMainLooper())
    val isProcessing: MutableState<Boolean> = mutableStateOf(false)
    val stepFlow = MutableStateFlow(ProfileStep.IDLE)

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity. It is read
     * through getVpnViewModel.
     */
    private val vpnViewModelLazy: Lazy<VPNViewModel> = activityViewModels()

    val isRegistering: MutableState<Boolean> = mutableStateOf(false)
    val pendingAction: MutableState<Boolean> = mutableStateOf(false)
    val emailInput: MutableState<String> = mutableStateOf("")
    val emailEnabled: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set to false in onDestroyView, before queued handler work is dropped.
     */
    val isViewAlive: MutableState<Boolean> = mutableStateOf(false)
    val isContentVisible: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Written by updateMoveButton from the config flag or its cached copy, and kept false while a
     * subscription is active.
     */
    val showMoveButton: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Copy of mainConfig.email, written by refreshState and read by buildEmailModel.
     */
    val emailConfig: MutableState<EmailConfig?> = mutableStateOf(null)
    val autoRenew: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Holds the result of EmailCodeState.isPending, written by refreshState.
     */
    val canSendNotifications: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The lazy initializer is SettingsActionHandler with selector 1. It runs on first access of
     * the value, not at construction.
     */
    val headerIcon = lazy(SettingsActionHandler(this, 1))
    val footerIcon = lazy(SettingsActionHandler(this, 0))
    val hasActiveSubscription: MutableState<Boolean> = mutableStateOf(false)
    val isEmailSheetVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts with a default title, all flags false and no rows. updateUiState replaces it as a
     * whole each time it runs.
     */
    val profileUi: MutableState<ProfileScreenState> = mutableStateOf(
        ProfileScreenState(
            null, "\u041f\u0440\u043e\u0444\u0438\u043b\u044c", null, null, null,
            false, false, false, false, false, false, emptyMap(), null
        )
    )
    /**
     * Click target for the profile header card chosen by updateUiState: a header lambda, a
     * SettingsActionHandler, an EmailActionClick, or null for no action.
     */
    val profileAction: MutableState<Any?> = mutableStateOf(null)
    val isDebugPanelVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Snapshot of SubscriptionOverride.current() taken when the fragment is constructed.
     */
    val debugSubscriptionState = mutableStateOf(SubscriptionOverride.current())
    val isConfirmDialogVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Shared avatar flags (isUploading, isBusy, pendingBitmap). uploadAvatar, confirmAvatarCrop
     * and isAvatarBusy all consult them.
     */
    val avatarState = AvatarUploadState()
    /**
     * Result launchers have to be registered before the fragment is created, so they are field
     * initializers. Each one routes its result to AvatarPickCallback with its own selector (0, 1,
     * 2).
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), AvatarPickCallback(this, 0))
    val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), AvatarPickCallback(this, 1))
    /**
     * Uses the RequestPermission contract, so its result is the granted Boolean, handled by
     * AvatarPickCallback selector 2.
     */
    val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), AvatarPickCallback(this, 2))
    val userName: MutableState<String> = mutableStateOf("")
    val appVersion: MutableState<String> = mutableStateOf("")
    val isThemeDialogVisible: MutableState<Boolean> = mutableStateOf(false)
    val isLanguageDialogVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Defaults to "system" until loadThemeMode reads the stored preference.
     */
    val themeMode: MutableState<String> = mutableStateOf("system")
    val isScrollEnabled: MutableState<Boolean> = mutableStateOf(true)
    val devLabel: MutableState<String> = mutableStateOf("")
    /**
     * Set in onCreateView from the np_access.txt file in filesDir. When true, devLabel is filled
     * from the dev files.
     */
    val isDevAccess: MutableState<Boolean> = mutableStateOf(false)
    val selectedTab = mutableStateOf(ShareStep.NONE)
    val showSmartModeAlert: MutableState<Boolean> = mutableStateOf(false)
    /** The about dialog is open; it names the company when isRestoring is set. */
    val isLinking: MutableState<Boolean> = mutableStateOf(false)
    val isRestoring: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Runs LoadTunnelsCoroutine on the Compose AndroidUiDispatcher.Main. reloadState launches the
     * same block on lifecycleScope's default main dispatcher.
     */
    fun refreshData() {
        lifecycleScope.launch(AndroidUiDispatcher.Main, block = LoadTunnelsCoroutine(this))
    }

    /**
     * Gives a content URI for cacheDir/avatar/camera.jpg through the FileProvider whose authority
     * is packageName + ".provider". The same file name is used on every call, so each camera shot
     * overwrites the last one. Any throw, including requireContext when detached or a path the
     * provider does not cover, yields null.
     */
    fun getAvatarUri(): Uri? {
        var uri: Uri? = null
        try {
            val context = requireContext()
            val avatarDir = File(context.cacheDir, "avatar")
            // The result is ignored. mkdirs returns false when the folder already exists, and
            // getUriForFile does not need it to succeed.
            avatarDir.mkdirs()
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(avatarDir, "camera.jpg"))
        } catch (e: Throwable) {
            // No provider available: the caller reports the failure
        }
        return uri
    }

    /**
     * A null URI and a failing launch (for example, when no app handles the capture intent) both
     * show the same configurable error text with its built-in default.
     */
    fun launchCamera() {
        val avatarUri = getAvatarUri()
        val state = avatarState
        if (avatarUri == null) {
            AvatarUploadState.showError(
                state,
                ConfigStore.getConfigValue(
                    "profile_avatar_fail_open",
                    "\u041d\u0435 \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u044d\u0442\u043e \u0444\u043e\u0442\u043e. \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043e\u0435"
                )
            )
            return
        }
        try {
            takePictureLauncher.launch(avatarUri)
        } catch (th: Throwable) {
            AvatarUploadState.showError(
                state,
                ConfigStore.getConfigValue(
                    "profile_avatar_fail_open",
                    "\u041d\u0435 \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u044d\u0442\u043e \u0444\u043e\u0442\u043e. \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043e\u0435"
                )
            )
        }
    }

    /**
     * Returns silently when the fragment is detached. Both flags are raised before the coroutine
     * starts, so isAvatarBusy turns true at once and confirmAvatarCrop refuses while the upload
     * runs. The z flag is passed to loadAvatar unchanged.
     */
    fun uploadAvatar(uri: Uri, z: Boolean) {
        val applicationContext = context?.applicationContext ?: return
        val state = avatarState
        state.isUploading.value = true
        state.isBusy.value = true
        lifecycleScope.launch { loadAvatar(this@SettingsFragment, applicationContext, uri, z) }
    }

    /** Done in the crop dialog: uploads the square [crop] of [bitmap] at the config's image size. */
    fun confirmAvatarCrop(crop: CropRequest, bitmap: Bitmap) {
        // Haptic feedback fires before the guards, so even an ignored tap gets a click.
        view?.let { HapticHelper(it).performLightClick() }
        val state = avatarState
        // pendingBitmap acts here as a guard, and the bitmap argument is what gets uploaded. A
        // missing pending image means there is nothing to confirm.
        if (state.pendingBitmap.value == null) {
            return
        }
        if (isAvatarBusy()) {
            return
        }
        // Cleared before the launch, so a quick second tap stops at the null check above instead
        // of starting a second upload.
        state.pendingBitmap.value = null
        state.isUploading.value = true
        // Image size from config, clamped to 96..512. A value of 1024 becomes 512, 64 becomes 96,
        // and a missing avatar info gives 256.
        val size = (AvatarManager.getAvatarInfo()?.imageSize ?: 256).coerceIn(96, 512)
        // Launched on the application-wide scope, so the upload continues after this fragment's
        // view or lifecycle ends. AvatarLoader is invoked as a function.
        AppContext.get().scope.launch(Dispatchers.Main) { AvatarLoader(this@SettingsFragment, bitmap, crop, size)() }
    }

    /**
     * Busy if AvatarManager reports an upload in progress or the local isBusy flag is set. The
     * local isUploading flag is not consulted.
     */
    fun isAvatarBusy(): Boolean {
        return AvatarManager.isUploading() || avatarState.isBusy.value
    }

    fun getVpnViewModel(): VPNViewModel {
        return vpnViewModelLazy.value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.settings_fragment, container, false)
        // The theme mode is read here and again in onViewCreated.
        loadThemeMode()
        val devAccess = isDevAccess
        // readFileText trims the text and returns an empty string for a missing file, so access
        // needs a file whose content is exactly "1".
        devAccess.value = readFileText("np_access.txt") == "1"
        if (devAccess.value) {
            val str = readFileText("np_be_dev.txt")
            val str2 = readFileText("np_lo_dev.txt")
            // np_be_dev.txt takes precedence and np_lo_dev.txt is used when it is blank. Newlines
            // become an inline separator, so "a\nb" shows as a, separator, b.
            devLabel.value = (if (str.isBlank()) str2 else str).replace("\n", " \u00b7 ")
        }
        val composeView = inflate.findViewById<ComposeView>(R.id.settings_compose)
        // Ties the composition to the view's lifecycle, so it is disposed at onDestroyView. A
        // fragment view that is only detached from the window keeps it.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            SettingsScreen(this@SettingsFragment)
        }
        // Uses the fragment's lifecycleScope, not viewLifecycleOwner's. The load is cancelled when
        // the fragment is destroyed, not when the view is.
        lifecycleScope.launch(block = LoadTunnelsCoroutine(this))
        return inflate
    }

    override fun onDestroyView() {
        isViewAlive.value = false
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Show and hide transactions do not trigger onResume, so becoming visible reloads data and
     * rebuilds the profile state here.
     */
    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        if (!isHidden) {
            reloadState()
            updateUiState()
        }
    }

    override fun onResume() {
        super.onResume()
        reloadState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Analytics failures are swallowed so they cannot block the screen.
            AnalyticsLogger.logScreen("settings")
        } catch (e: Throwable) {
            e.message
        }
        val context = requireContext()
        var deviceId = DeviceUUIDGenerator(context).getDeviceUUID()
        // Long IDs are cut for display: "1234567890ab" becomes "12345678...", and IDs of 8
        // characters or fewer are shown whole.
        if (deviceId.length > 8) {
            deviceId = deviceId.substring(0, 8) + "..."
        }
        this.userName.value = deviceId
        this.isProcessing.value = false
        // Falls back to "1.0.0" when versionName is null or the package lookup throws.
        var version = "1.0.0"
        try {
            val versionName = requireContext().packageManager
                .getPackageInfo(requireContext().packageName, 0).versionName
            if (versionName != null) {
                version = versionName
            }
        } catch (e: Exception) {
        }
        this.appVersion.value = version
        loadThemeMode()
        this.isContentVisible.value = true
        // Computed once now, then again on each config or subscription change. LiveData also
        // delivers its current value to a new observer once the view lifecycle starts.
        updateMoveButton(this)
        getVpnViewModel().mainConfig.observe(viewLifecycleOwner) { updateMoveButton(this) }
        getVpnViewModel().hasActiveSubscription.observe(viewLifecycleOwner) { updateMoveButton(this) }
        refreshState(this)
        val linkChanges = EmailLinkStatus.changes
        linkChanges.observe(viewLifecycleOwner) { refreshState(this) }
        getVpnViewModel().mainConfig.observe(viewLifecycleOwner) { refreshState(this) }
        getVpnViewModel().hasActiveSubscription.observe(viewLifecycleOwner) { refreshState(this) }
        // These collectors run on the view lifecycle scope, so they are cancelled when the view is
        // destroyed and restarted with the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch(block = ProfileStateCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = SubscriptionStateCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = AvatarStateCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = EmailStateCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = ViewStateCollector(this))
        // updateUiState reads the view model directly rather than fields set by refreshState, so
        // it runs right away and then on every change of config, panel, subscription or link
        // status.
        updateUiState()
        getVpnViewModel().mainConfig.observe(viewLifecycleOwner) { updateUiState() }
        getVpnViewModel().subPanel.observe(viewLifecycleOwner) { updateUiState() }
        getVpnViewModel().hasActiveSubscription.observe(viewLifecycleOwner) { updateUiState() }
        linkChanges.observe(viewLifecycleOwner) { updateUiState() }
    }

    /**
     * Also runs on a first creation with a null bundle, so a new view reloads here as well as in
     * onCreateView and onResume.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        reloadState()
    }

    fun setEmailEnabled(z: Boolean) {
        try {
            val str = z.toString()
            mapOf("enabled" to str)
        } catch (th: Throwable) {
            th.message
        }
        // Stamps the companion-wide lastActionTime one second ahead of the current time.
        lastActionTime = System.currentTimeMillis() + 1000
        // The switch flips immediately. The background task applies the change afterwards.
        this.emailEnabled.value = z
        val applicationContext = Application.get().applicationContext
        // Runs on the application scope, so the toggle completes even if the fragment goes away.
        // EmailToggleTask receives 1 when disabling and 0 when enabling.
        Application.get().scope.launch(
            block = EmailToggleTask(if (!z) 1 else 0, applicationContext)
        )
    }

    /**
     * Reads a file from internal filesDir and trims it. A missing path, a directory, a read error
     * or a detached fragment all give an empty string. The whole file is read into memory.
     */
    fun readFileText(str: String): String {
        var text = ""
        try {
            val file = File(requireContext().filesDir, str)
            if (file.isFile) {
                text = file.readText().trim()
            }
        } catch (th: Throwable) {
        }
        return text
    }

    /**
     * Returns without changes when detached. Otherwise it derives the saved email, the save or
     * restore prompt, the header card, the subscription line and the row sections, then publishes
     * profileAction and profileUi.
     */
    fun updateUiState() {
        val context = context ?: return
        val mainConfig = getVpnViewModel().mainConfig.value
        val subscribed = getVpnViewModel().hasActiveSubscription.value
        // Email rows are hidden for subscribers and when the config says so
        val emailHidden = subscribed == true || (mainConfig != null && mainConfig.hideEmail == true)
        // Email actions are offered only when email rows are not hidden and the config's email
        // block has enabled == true.
        val activeEmail = if (emailHidden) null else mainConfig?.email?.takeIf { it.enabled == true }
        EmailModels.fromConfig(mainConfig?.email)
        // A null account is passed when hidden, and SubscriptionOverride decides the final saved
        // email.
        val savedEmail = SubscriptionOverride.resolveEmail(if (emailHidden) null else AppUtils.emailAccount(mainConfig))
        val linked = EmailLinkStatus.linked.value
        var actions = activeEmail?.actions?.items
        // Once linked, "link" actions are dropped and other types such as "restore" remain.
        if (actions != null && linked) {
            actions = actions.filter { it.type != "link" }
        }

        val emailAction = if (savedEmail == null) {
            // "link" is preferred over "restore". For [restore, link] the link is chosen, and
            // after linking the list [restore] yields restore. With a saved email there is no
            // action.
            actions?.firstOrNull { it.type == "link" } ?: actions?.firstOrNull { it.type == "restore" }
        } else {
            null
        }

        // first: whether the prompt offers to save (link) rather than restore
        val emailPrompt: Pair<Boolean, Any>? = if (savedEmail == null) {
            if ("" == "save") {
                Pair(true, SettingsActionHandler(this, 4))
            } else if ("" == "restore") {
                Pair(false, SettingsActionHandler(this, 5))
            } else if (emailAction != null) {
                // A prompt built from a config action saves when its type is "link" and restores
                // otherwise. The click goes to EmailActionClick with selector 15.
                Pair(emailAction.type == "link", EmailActionClick(15, this, emailAction))
            } else if (actions == null && !emailHidden) {
                val linkedNow = EmailLinkStatus.linked.value
                val promptType = if (AppUtils.emailConfig(mainConfig) != null) {
                    val current = AppUtils.emailConfig(mainConfig)
                    val verified = current != null && current.linked == true
                    // Neither the config's linked flag nor EmailLinkStatus may report a link,
                    // otherwise no prompt is shown.
                    if (!verified && !linkedNow) {
                        val latest = AppUtils.emailConfig(mainConfig)
                        // Offering LINK follows settingsSave. When settingsSave is null, the
                        // subscription's subActive flag decides. For example, null with subActive
                        // true gives LINK, and false with canRestore true gives RESTORE.
                        val offerLink = if (latest != null && latest.linked != true) {
                            latest.settingsSave ?: (mainConfig != null && mainConfig.subActive == true)
                        } else {
                            false
                        }
                        if (offerLink) {
                            EmailPromptType.LINK
                        } else if (AppUtils.canRestore(mainConfig)) {
                            EmailPromptType.RESTORE
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                when (promptType) {
                    EmailPromptType.LINK -> Pair(true, SettingsActionHandler(this, 6))
                    EmailPromptType.RESTORE -> Pair(false, SettingsActionHandler(this, 7))
                    else -> null
                }
            } else {
                null
            }
        } else {
            null
        }

        val headerBlocks = ConfigHolder.holderFor(mainConfig)
        val header = headerBlocks?.profileUi?.value
        // The header card is suppressed while SubscriptionOverride is enabled or the config has no
        // header.
        var card = if (SubscriptionOverride.isEnabled() || header == null) null else header.header
        val screen = ScreenSource.PROFILE
        var headerClick: (() -> Unit)? = null
        if (card != null) {
            val placement = card.action.toAction()
            if (placement != null && ActionPolicy.allows(placement, screen)) {
                // A header click exists only when the card's action converts to a placement that
                // ActionPolicy allows on PROFILE. getServerUi is looked up at tap time, so the tap
                // does nothing if the activity is not a ServerUiHost.
                headerClick = card.action.alt.orEmpty().map { it.toString() }.let { alt -> { getServerUi()?.handleAction(placement, "profile_header", screen, null, alt) } }
            }
        }

        val panel = getVpnViewModel().subPanel.value
        // Precedence is the override first, then the panel state (active_recurring or
        // active_manual), then mainConfig.subActive. A panel in any other state gives false even
        // when subActive is true.
        val hasSubscription = if (SubscriptionOverride.isEnabled()) {
            SubscriptionOverride.hasSubscription()
        } else if (panel != null) {
            val state = panel.state
            state == "active_recurring" || state == "active_manual"
        } else {
            mainConfig != null && mainConfig.subActive == true
        }

        var cardLink = card?.action?.link
        val title: String
        val subtitle: String?
        val action: Any?
        if (savedEmail != null) {
            title = card?.title ?: savedEmail
            subtitle = card?.subtitle ?: if (hasSubscription) {
                ConfigStore.getConfigValue(
                    "profile_mail_saved",
                    "\u041f\u043e\u0434\u043f\u0438\u0441\u043a\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0430"
                )
            } else {
                ConfigStore.getConfigValue(
                    "profile_mail_added",
                    "\u041f\u043e\u0447\u0442\u0430 \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0430"
                )
            }
            // The config header action takes precedence. Otherwise SettingsActionHandler selector
            // 3 handles the tap.
            action = headerClick ?: SettingsActionHandler(this, 3)
        } else if (emailPrompt != null) {
            val isSave = emailPrompt.first
            // While a save prompt waits for an emailed code, the config card is dropped and its
            // click is cleared. The title and link fall back to defaults, the subtitle asks for
            // the code, and a tap goes to the prompt's own handler.
            val awaitingCode = isSave && EmailCodeState.isPending(context)
            if (awaitingCode) {
                card = null
            }
            cardLink = card?.action?.link
            title = card?.title ?: if (isSave) {
                ConfigStore.getConfigValue(
                    "profile_save_title",
                    "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0443"
                )
            } else {
                ConfigStore.getConfigValue(
                    "profile_restore_title",
                    "\u0423\u0436\u0435 \u0435\u0441\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0430?"
                )
            }
            subtitle = if (awaitingCode) {
                ConfigStore.getConfigValue(
                    "row_wait_title",
                    "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u0434 \u0438\u0437 \u043f\u0438\u0441\u044c\u043c\u0430"
                )
            } else {
                card?.subtitle ?: if (isSave) {
                    ConfigStore.getConfigValue(
                        "profile_save_subtitle",
                        "\u0414\u043e\u0431\u0430\u0432\u044c\u0442\u0435 \u043f\u043e\u0447\u0442\u0443 \u2014 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0430 \u043d\u0435 \u043f\u043e\u0442\u0435\u0440\u044f\u0435\u0442\u0441\u044f \u043f\u0440\u0438 \u0441\u043c\u0435\u043d\u0435 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430"
                    )
                } else {
                    ConfigStore.getConfigValue(
                        "profile_restore_subtitle",
                        "\u0412\u0435\u0440\u043d\u0438\u0442\u0435 \u0435\u0451 \u043f\u043e \u043f\u043e\u0447\u0442\u0435 \u0441 \u0434\u0440\u0443\u0433\u043e\u0433\u043e \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430"
                    )
                }
            }
            if (awaitingCode) {
                headerClick = null
            }
            action = headerClick ?: emailPrompt.second
        } else {
            // With neither case, a default title is shown and the action may be null, which leaves
            // the card without a click.
            title = card?.title ?: "\u041f\u0440\u043e\u0444\u0438\u043b\u044c"
            subtitle = card?.subtitle
            action = headerClick
        }

        // Under the override this is a fixed text. With no panel or a blank panel title it is
        // null. Inactive panels show their title unchanged.
        val until: String? = if (SubscriptionOverride.isEnabled()) {
            "\u041f\u043e\u0434\u043f\u0438\u0441\u043a\u0438 \u043d\u0435\u0442"
        } else if (panel != null) {
            val panelTitle = panel.title
            if (panelTitle.isBlank()) {
                null
            } else {
                var text: String = panelTitle
                val state = panel.state
                if (state == "active_recurring" || state == "active_manual") {
                    // Times are in seconds, and server time is preferred over the device clock.
                    // With validUntil = now + 200000, remaining is 200000, and integer division by
                    // 86400 gives 2 days.
                    val now = mainConfig?.serverTime ?: (System.currentTimeMillis() / 1000)
                    val expiresAt = panel.validUntil
                    val remaining = (expiresAt ?: 0L) - now
                    // Less than a full day left gives 0, so the plain "until date" template is
                    // used without a day count.
                    val daysLeft: Int? = if ((expiresAt ?: 0L) > 0L && remaining > 0L) {
                        (remaining / 86400).toInt()
                    } else {
                        null
                    }
                    val formatDate: (Long?) -> String = ::formatProfileDate
                    val date = if (state == "active_recurring" || state == "active_manual") {
                        var formatted = formatDate(expiresAt)
                        // When validUntil is missing or not positive, the next billing date is
                        // used for the date instead.
                        if (formatted.isBlank()) {
                            formatted = formatDate(panel.nextBillingDate)
                        }
                        formatted
                    } else {
                        ""
                    }
                    // An empty date keeps the panel title as the text. Otherwise {date} and, when
                    // at least 1 day is left, {days} are filled into configurable templates.
                    val untilText = if (date.isBlank()) {
                        ""
                    } else if (daysLeft != null && daysLeft >= 1) {
                        ConfigStore.getConfigValue(
                            "profile_until_days",
                            "\u0434\u043e {date} \u00b7 \u0435\u0449\u0451 {days} \u0434\u043d."
                        ).replace("{date}", date).replace("{days}", daysLeft.toString())
                    } else {
                        ConfigStore.getConfigValue("profile_until", "\u0434\u043e {date}").replace("{date}", date)
                    }
                    if (!untilText.isBlank()) {
                        text = untilText
                    }
                }
                text
            }
        } else {
            null
        }

        val rowsBlocks = ConfigHolder.holderFor(mainConfig)
        val rows = ProfileRows.build(rowsBlocks?.config?.profileRows)
        // Rows whose fields give no placement, or a placement ActionPolicy refuses on PROFILE, are
        // dropped.
        val visibleRows = rows.filter { row ->
            val placement = row.fields.toAction()
            if (placement != null) ActionPolicy.allows(placement, screen) else false
        }
        // Unknown sections fall back to "top"
        val sections = LinkedHashMap<String, MutableList<ServerRow>>()
        for (row in visibleRows) {
            val section = row.place?.takeIf { ProfileRows.SECTIONS.contains(it) } ?: "top"
            sections.getOrPut(section) { ArrayList() }.add(row)
        }
        profileAction.value = action

        val showSubscription = if (!SubscriptionOverride.isEnabled()) {
            // && binds tighter than ||, so the block is hidden when the config is restricted, or
            // when there is no panel and the view model is not loading. A missing panel while
            // loading still shows it.
            !(ConfigHolder.isRestricted() || panel == null && getVpnViewModel().loading.value != true)
        } else {
            true
        }
        val hasContactLink = LinkUtils.resolveLink(context, mainConfig?.linkApp) != null
        // True even when filtering left the action list empty, as long as the config provided one.
        val showEmailActions = actions != null || SubscriptionOverride.isEnabled()
        val showSavePrompt = emailPrompt != null && emailPrompt.first
        val showRestorePrompt = emailPrompt != null && !emailPrompt.first
        val promoBlocks = ConfigHolder.holderFor(mainConfig)
        val hasPromo = promoBlocks?.config?.email?.uiModel?.show ?: false
        // The arguments are positional, so their order must match ProfileScreenState's thirteen
        // parameters. The raw header is passed even when the override suppressed the card.
        profileUi.value = ProfileScreenState(
            savedEmail, title, subtitle, cardLink, until, showSubscription, hasContactLink,
            showEmailActions, showSavePrompt, showRestorePrompt, hasPromo, sections, header
        )
    }

    /**
     * Converts seconds to milliseconds and formats as dd.MM.yyyy in the default locale and time
     * zone. A null or non-positive value gives an empty string, which makes callers fall back.
     */
    private fun formatProfileDate(seconds: Long?): String {
        if (seconds == null || seconds <= 0L) {
            return ""
        }
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(seconds * 1000))
    }

    fun reloadState() {
        lifecycleScope.launch(block = LoadTunnelsCoroutine(this))
    }

    /**
     * Null when the fragment is detached or its activity is not a ServerUiHost.
     */
    fun getServerUi(): MainNavigator? {
        val host = activity as? ServerUiHost
        return host?.serverUi
    }

    fun loadThemeMode() {
        // Activity.getPreferences(0) is the private preferences file for this activity. A missing
        // key or a detached fragment leaves "system".
        val preferences = activity?.getPreferences(0)
        val themeMode = preferences?.getString("theme_mode", "system")
        this.themeMode.value = themeMode ?: "system"
    }

    /**
     * Null when detached or when LinkUtils cannot resolve the config's linkApp. The same check
     * sets hasContactLink in updateUiState.
     */
    fun getResolvedLink(): String? {
        val context = context ?: return null
        val config = getVpnViewModel().mainConfig.value
        return LinkUtils.resolveLink(context, config?.linkApp)
    }

    companion object {

        /**
         * A volatile static shared by every SettingsFragment instance. setEmailEnabled writes it.
         */
        @Volatile
        @JvmField
        var lastActionTime: Long = 0

        // Ignores taps that come within 500 ms of the previous one
        @JvmStatic
        fun isClickAllowed(fragment: SettingsFragment): Boolean {
            val currentTimeMillis: Long = System.currentTimeMillis()
            // The check is per fragment instance. With a last tap at 1000 ms, a tap at 1400 is
            // rejected and leaves lastClickTime at 1000, so a tap at 1500 passes.
            if (currentTimeMillis - fragment.lastClickTime < 500L) {
                return false
            }
            fragment.lastClickTime = currentTimeMillis
            return true
        }

        @JvmStatic
        fun buildEmailModel(fragment: SettingsFragment): EmailFeatureState {
            // Subscribers always get an empty default email state, whatever the config holds.
            if (fragment.hasActiveSubscription.value) {
                return EmailFeatureState()
            }
            return EmailModels.fromConfig(fragment.emailConfig.value)
        }

        @JvmStatic
        fun openEmailSettings(fragment: SettingsFragment) {
            try {
                AnalyticsLogger.logEvent("settings_email_opened", mapOf("purpose" to "link"))
            } catch (e: Throwable) {
                e.message
            }
            // requireActivity throws if the fragment is detached. The sheet is opened with
            // "settings" as its source.
            EmailSaveSheet.show(fragment.requireActivity(), "settings")
        }

        @JvmStatic
        fun openSubscription(fragment: SettingsFragment) {
            try {
                AnalyticsLogger.logEvent("settings_subscription_opened", emptyMap<String, String>())
            } catch (e: Throwable) {
                e.message
            }
            val serverUi = fragment.getServerUi()
            // Goes to "service" with "profile" as the origin. It does nothing when no navigator is
            // available.
            serverUi?.navigateToScreen("service", null, "profile")
        }

        @JvmStatic
        fun refreshState(fragment: SettingsFragment) {
            val mainConfig = fragment.getVpnViewModel().mainConfig.value
            fragment.emailConfig.value = mainConfig?.email
            // autoRenew mirrors mainConfig.subActive, and a missing config gives false.
            fragment.autoRenew.value = mainConfig != null && mainConfig.subActive == true
            val requireContext = fragment.requireContext()
            // requireContext throws when detached. The callers in onViewCreated are observers tied
            // to viewLifecycleOwner, so they run while the view exists.
            fragment.canSendNotifications.value = EmailCodeState.isPending(requireContext)
            fragment.hasActiveSubscription.value = fragment.getVpnViewModel().hasActiveSubscription.value == true
        }

        @JvmStatic
        fun updateMoveButton(fragment: SettingsFragment) {
            val mainConfig = fragment.getVpnViewModel().mainConfig.value
            // The config flag takes precedence. Without a config, move_button_cached from
            // AppPreferences is used, defaulting to false. A null config, a cached true and no
            // subscription shows the button. Nothing here writes that cache.
            val moveButton = mainConfig?.moveButton
                ?: fragment.requireActivity().getSharedPreferences("AppPreferences", 0)
                    .getBoolean("move_button_cached", false)
            fragment.showMoveButton.value =
                moveButton && fragment.getVpnViewModel().hasActiveSubscription.value != true
        }
    }
}
