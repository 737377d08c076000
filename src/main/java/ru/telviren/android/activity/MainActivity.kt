/*
 * Hosts the app's main screen. It first checks that the native bridge is available, then lays the
 * window out edge to edge with keyboard padding done by hand, and fades out a handed-over splash
 * bitmap. After that it shows either an onboarding overlay or the main UI. In the main UI a
 * Compose tab bar reads the selectedTab state, and onTabSelected turns that state into hide, show
 * and add transactions for the "home", "support" and "settings" fragments in detail_container.
 * Detail screens such as ModeFragment go on the back stack and are popped by handleBackPressed.
 * Later callbacks (onResume, onNewIntent, onDestroy) test whether composeNav is initialized to
 * learn whether the main UI was built. buildMainUi attaches the MainNavigator to this screen and
 * onDestroy detaches it.
 */
package ru.telviren.android.activity

import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.RenderEffect
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.AlertDialogs
import app.ui.AnalyticsLogger
import app.ui.AvatarManager
import app.ui.AvatarParser
import app.ui.BackPressHelper
import app.ReselectableTab
import app.ui.ConfigHolder
import app.ui.ConnectionMode
import app.ui.FeatureFlags
import app.ui.FloatingTabBar
import app.ui.HapticHelper
import app.core.UpdateChecker
import ru.telviren.android.fragment.TunnelListFragment
import app.ui.JobKey
import app.ui.LiquidGlassTabBar
import app.ui.SpecQueue
import app.ui.LogManager
import app.ui.MainNavigator
import app.ui.ModeFragment
import app.ui.NavigationRoute
import app.ProfileEmailFormatter
import app.ui.ServerStateCollector
import app.ServerStateObserver
import app.ui.ServerUiHost
import app.ui.SettingsFragment
import app.ui.DialogState
import app.ui.DialogStageHub
import app.ui.AppUtils
import app.ui.StorePaymentLauncher
import app.ui.SupportCenterFragment
import app.ui.ToastType
import app.ui.VersionChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telviren.android.R
import ru.telviren.android.api.models.AppUpdate
import ru.telviren.android.compose.rememberTabBarGlassEnabled
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.model.VPNState
import ru.telviren.android.security.NativeBridge
import ru.telviren.android.viewmodel.VPNViewModel
import kotlin.coroutines.resume

/**
 * Implements OnBackStackChangedListener so the androidx back callback can be enabled or disabled
 * as the back stack changes. Implements ServerUiHost by exposing the lazily created MainNavigator.
 */
class MainActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener, ServerUiHost {
    /**
     * The factory ignores modelClass and always builds a VPNViewModel from the application. The
     * unchecked cast holds because the provider is only ever asked for VPNViewModel::class.
     * ViewModelProvider keeps the same instance across configuration changes of this activity.
     */
    val vpnViewModel: VPNViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = VPNViewModel(application) as T
        })[VPNViewModel::class]
    }
    /**
     * Created on first access, which normally happens in the attach block of buildMainUi.
     * onDestroy only touches it when composeNav is initialized, so a screen that never built its
     * main UI does not create one just to tear it down.
     */
    override val serverUi: MainNavigator by lazy { MainNavigator(this, vpnViewModel) }

    /**
     * Holds the tag of the visible tab fragment. The Compose tab bar reads it, so every assignment
     * recomposes the bar. onResume briefly sets it to "" to force a re-selection. A restored
     * "mode" is mapped back to "home".
     */
    private val selectedTab = mutableStateOf("home")
    /**
     * Shown in the tab bar. It is set only by refreshProfileEmail, and null means no email is
     * shown.
     */
    private val profileEmail = mutableStateOf<String?>(null)
    /**
     * Assigned only in buildMainUi. Its isInitialized check serves as the "main UI exists" test in
     * onResume, onNewIntent, onDestroy and isHomeClear.
     */
    private lateinit var composeNav: ComposeView
    private var onboardingView: ComposeView? = null
    /**
     * Saved in onSaveInstanceState and restored in onCreate. While it is true, isHomeClear returns
     * false and finishOnboarding is allowed to run.
     */
    private var onboardingActive = false
    /**
     * Set when the whole process stops, and cleared on the next process resume. This is how that
     * resume knows it is a return from the background.
     */
    private var didEnterBackground = false
    private var backPressedCallback: OnBackPressedCallback? = null
    private var systemBackCallback: android.window.OnBackInvokedCallback? = null
    private var sharedPreferences: android.content.SharedPreferences? = null
    var tunnel: ObservableTunnel? = null
    /**
     * Keeps launchHardUpdate to a single start per instance. onNewIntent resets it so a new intent
     * can start the update screen again.
     */
    private var hardUpdateLaunched = false
    private var processLifecycleObserver: DefaultLifecycleObserver? = null

    /**
     * True from onPrepare to onEnd of a keyboard animation. While it is true, the insets listener
     * leaves the padding to onProgress.
     */
    var imeAnimating: Boolean = false
    /**
     * The keyboard visibility seen on the previous insets pass. It is used to catch the moment the
     * keyboard first appears.
     */
    var imeWasVisible: Boolean = false
    /**
     * True when the keyboard appeared while the root window had no focus. bottomPad then returns 0
     * until the keyboard hides after its animation.
     */
    var imeForeign: Boolean = false

    /**
     * The order matters: theme before setContentView, insets handling before the splash overlay,
     * and the onboarding decision last. Only the last step creates composeNav, through
     * buildMainUi.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the native bridge, a dialog that cannot be cancelled finishes the activity when
        // it is closed or dismissed. The early return skips setContentView, so composeNav stays
        // uninitialized and onResume, onNewIntent and onDestroy skip their main-UI work.
        if (!NativeBridge.available) {
            val abi = android.os.Build.SUPPORTED_ABIS.firstOrNull() ?: "неизвестная архитектура"
            try { AnalyticsLogger.logEvent("unsupported_abi", mapOf("abi" to abi)) } catch (_: Throwable) {}
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Устройство не поддерживается")
                .setMessage("К сожалению, ваше устройство ($abi) не поддерживается. Приложение работает на 64-битных устройствах.")
                .setPositiveButton("Закрыть") { _, _ -> finish() }
                .setOnDismissListener { finish() }
                .create().show()
            return
        }
        // Reads the theme from this activity's private preferences before the layout is inflated,
        // so the night mode is applied to the first inflation.
        applyThemeMode(getPreferences(MODE_PRIVATE).getString("theme_mode", "system") ?: "system")
        setContentView(R.layout.main_activity)
        // Content is drawn behind the system bars. The listener below adds only the keyboard
        // padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
        findViewById<View>(R.id.root_frame)?.let { root ->
            // Keyboard height above the navigation bar, unless the keyboard belongs to another window
            fun bottomPad(insets: WindowInsetsCompat): Int {
                // Example: the keyboard inset is 900 px and the navigation bar is 120 px, giving a
                // pad of 780. With the keyboard hidden, 0 - 120 is raised to 0.
                if (imeForeign) return 0
                val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                return (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - navigationBottom).coerceAtLeast(0)
            }
            // Padding is set only when it changes, to avoid needless relayouts. The top padding is
            // always forced to 0.
            fun applyBottomPad(view: View, pad: Int) {
                if (view.paddingBottom != pad) {
                    view.setPadding(view.paddingLeft, 0, view.paddingRight, pad)
                }
            }
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                // On the rising edge of keyboard visibility, a root window without focus marks the
                // keyboard as foreign.
                if (imeVisible && !imeWasVisible) {
                    imeForeign = !v.hasWindowFocus()
                }
                // The foreign mark is cleared only once the keyboard is hidden and no keyboard
                // animation is running.
                if (!imeVisible && !imeAnimating) {
                    imeForeign = false
                }
                imeWasVisible = imeVisible
                // During a keyboard animation, onProgress drives the padding frame by frame, so
                // the listener does not also set it here.
                if (!imeAnimating) {
                    applyBottomPad(v, bottomPad(insets))
                }
                // The keyboard is handled here; children get the insets without it
                WindowInsetsCompat.Builder(insets)
                    .setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE)
                    .build()
            }
            ViewCompat.setWindowInsetsAnimationCallback(root,
                object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
                    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                        // Only animations that include the keyboard set the flag; system bar
                        // animations leave it untouched.
                        if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
                            imeAnimating = true
                        }
                    }

                    override fun onProgress(
                        insets: WindowInsetsCompat,
                        runningAnimations: List<WindowInsetsAnimationCompat>
                    ): WindowInsetsCompat {
                        // Follows the keyboard frame by frame, using the same subtraction and
                        // foreign rule as the listener.
                        if (imeAnimating) {
                            applyBottomPad(root, bottomPad(insets))
                        }
                        return insets
                    }

                    override fun onEnd(animation: WindowInsetsAnimationCompat) {
                        if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
                            imeAnimating = false
                            // The listener skipped padding updates during the animation, so the
                            // final padding is applied here from the current root insets.
                            ViewCompat.getRootWindowInsets(root)?.let { applyBottomPad(root, bottomPad(it)) }
                        }
                    }
                })
        }
        // The bitmap is taken once and the field is cleared, so a recreated activity does not show
        // it again. Every path ends by recycling the bitmap.
        val splashContent = FeatureFlags.splashBitmap
        if (splashContent != null) {
            FeatureFlags.splashBitmap = null
            val container = window.decorView as? ViewGroup
            if (container == null) {
                splashContent.recycle()
            } else {
                // A clickable, focusable full-screen image over the decor view. It swallows
                // touches until the fade finishes.
                val shield = ImageView(this).apply {
                    setImageBitmap(splashContent)
                    scaleType = ImageView.ScaleType.FIT_XY
                    isClickable = true
                    isFocusable = true
                }
                container.addView(shield, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
                // RenderEffect needs API 31. The blur radius is 16 dp in pixels, for example 44 px
                // at density 2.75.
                val supportsBlur = android.os.Build.VERSION.SDK_INT >= 31
                val blurRadius = resources.displayMetrics.density * 16f
                // Posted so the animation starts after the overlay has been laid out.
                shield.post {
                    val anim = shield.animate()
                        .alpha(0f)
                        .scaleX(1.04f)
                        .scaleY(1.04f)
                    // Both paths use the same easing curve. The blur path waits 100 ms and runs
                    // 1000 ms; the other waits 60 ms and runs 700 ms.
                    if (supportsBlur) anim.setInterpolator(PathInterpolator(0.4f, 0f, 0.2f, 1f))
                        .setStartDelay(100).setDuration(1000)
                    else anim.setInterpolator(PathInterpolator(0.4f, 0f, 0.2f, 1f))
                        .setStartDelay(60).setDuration(700)
                    // The overlay view is removed before the bitmap is recycled, so nothing draws
                    // the recycled bitmap afterwards.
                    anim.withEndAction {
                        container.removeView(shield)
                        if (supportsBlur) container.setRenderEffect(null)
                        splashContent.recycle()
                    }.start()
                    // The blur covers the whole decor container, overlay included, while the fade
                    // runs. The end action clears it.
                    if (supportsBlur)
                        container.setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP))
                }
            }
        }
        // After recreation only the saved flag decides onboarding. On a fresh start it is shown
        // when it never was; a failing check counts as no onboarding.
        var restoredOnboarding = false
        if (savedInstanceState != null) {
            restoredOnboarding = savedInstanceState.getBoolean(KEY_ONBOARDING_ACTIVE, false)
        } else if (runCatching { AvatarParser.needsOnboarding(this) }.getOrDefault(false)) {
            // Only a fresh start that finds onboarding needed sets this shared pending flag.
            AvatarParser.onboardingPending = true
            restoredOnboarding = true
        }
        onboardingActive = restoredOnboarding
        // When onboarding is shown, the main UI is built later by finishOnboarding.
        if (onboardingActive) {
            showOnboarding()
        } else {
            buildMainUi(savedInstanceState)
        }
    }

    /**
     * Kept as a single lambda instance so onDestroy can compare by identity and clear the listener
     * only if it is still this one.
     */
    private val avatarRefresh: () -> Unit = { vpnViewModel.requestRecheck(silent = true) }

    /**
     * Reached from onCreate, from finishOnboarding with a null bundle, or from showOnboarding when
     * root_frame is missing. A null bundle is treated as a fresh start: it adds the home fragment
     * and logs app_open.
     */
    private fun buildMainUi(savedInstanceState: Bundle?) {
        // Runs on every build. It reports true only when the stored version code is older than 98,
        // as traced in performVersionMigration.
        val versionMigrated = performVersionMigration()
        // Only fresh starts log the open event, so recreation does not count it again.
        if (savedInstanceState == null) {
            val cause = if (versionMigrated) "post_update" else "launcher"
            mapOf("source" to cause)
            LogManager.logEvent(this, "app_open", null, null)
            if (intent?.getBooleanExtra("from_push", false) == true) {
                val pushType = intent?.getStringExtra("push_type") ?: "notification"
                try { mapOf("type" to pushType) } catch (_: Throwable) {}
            }
        }
        // Cancels the notification with id 7401 each time the main UI is built. Any failure is
        // ignored.
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(7401)
        } catch (_: Exception) {}

        val detailContainer = findViewById<View>(R.id.detail_container)
        composeNav = findViewById(R.id.bottom_nav_compose)
        // The tab bar's composition is disposed together with the view tree's lifecycle.
        composeNav.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeNav.setContent {
            // Dark mode is read from the current configuration's uiMode night bits and passed to
            // either bar.
            val isDarkTheme = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
            // Both bars receive the same selection, callback, theme and email. The glass variant
            // additionally receives the detail container view.
            if (rememberTabBarGlassEnabled()) {
                LiquidGlassTabBar(
                    selectedTab.value,
                    { key -> onTabSelected(key) },
                    isDarkTheme,
                    detailContainer,
                    androidx.compose.ui.Modifier,
                    profileEmail.value
                )
            } else {
                FloatingTabBar(
                    selectedTab.value,
                    { key -> onTabSelected(key) },
                    isDarkTheme,
                    androidx.compose.ui.Modifier,
                    profileEmail.value
                )
            }
        }
        // A full-screen ComposeView laid over the whole content through addContentView.
        val overlayCompose = ComposeView(this).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { BuildMainUiDedOverlayContent(this) }
        }
        addContentView(overlayCompose, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Posted so it also reaches the child views Compose has added by then, making the bar
        // container and its children transparent.
        composeNav.post {
            composeNav.setBackgroundColor(0)
            for (i in 0 until composeNav.childCount) {
                composeNav.getChildAt(i).setBackgroundColor(0)
            }
        }
        // On a fresh start the container gets a single home fragment tagged "home".
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.detail_container, TunnelListFragment(), "home")
                commit()
            }
            mapOf("tab" to "home")
        } else {
            // On recreation the FragmentManager restores the tab fragments itself, so only the
            // selection needs setting. A saved "mode" is swapped for home: the "mode" fragment is
            // removed and home is shown, or added if missing.
            val restored = savedInstanceState.getString(KEY_SELECTED_TAB, "home") ?: "home"
            if (restored == "mode") {
                val tx = supportFragmentManager.beginTransaction()
                supportFragmentManager.findFragmentByTag("mode")?.let { tx.remove(it) }
                val home = supportFragmentManager.findFragmentByTag("home")
                if (home != null) tx.show(home)
                else tx.add(R.id.detail_container, TunnelListFragment(), "home")
                tx.commit()
            }
            selectedTab.value = if (restored == "mode") "home" else restored
        }
        // Registered here, and invoked once at the end of this method to set the initial enabled
        // state of the back callback.
        supportFragmentManager.addOnBackStackChangedListener(this)
        // Tied to this activity's lifecycle. It delegates to handleBackPressed.
        backPressedCallback = onBackPressedDispatcher.addCallback(this) { handleBackPressed() }
        // On API 33+ a platform callback at default priority also calls handleBackPressed.
        // onBackStackChanged disables the androidx callback whenever the back stack is empty.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            systemBackCallback = android.window.OnBackInvokedCallback { handleBackPressed() }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                systemBackCallback!!
            )
        }
        sharedPreferences = getSharedPreferences("AppPreferences", MODE_PRIVATE)
        // Attach the navigator to this screen once
        val navigator = serverUi
        // The attached flag lives on the navigator, which is lazily created per activity.
        // Attaching registers the config listener without duplicates, sets the active config
        // callback, observes server state with this lifecycle, starts the collector in
        // lifecycleScope, refreshes the UI, and applies any config already loaded. onDestroy
        // undoes each of these steps.
        if (!navigator.attached) {
            navigator.attached = true
            ConfigHolder.listeners.addIfAbsent(navigator.configListener)
            ConfigHolder.activeCallback = navigator.configCallback
            navigator.viewModel.serverState.observe(navigator.activity, ServerStateObserver())
            navigator.activity.lifecycleScope.launch(block = ServerStateCollector(navigator))
            navigator.updateUi()
            if (ConfigHolder.config != null) {
                navigator.applyConfig()
            }
        }
        // The profile email is recomputed on every config emission.
        vpnViewModel.mainConfig.observe(this) { refreshProfileEmail() }

        AvatarManager.avatarChangedListener = avatarRefresh
        // The launching intent is handled only on a fresh start. Later intents go through
        // onNewIntent.
        if (savedInstanceState == null) takeExternalAction(intent)
        // Observers are bound to this activity's lifecycle, so they stop with it.
        VersionChecker.updateState.observe(this) { present ->
            if (present) showAppUpdateDialog()
        }
        vpnViewModel.paymentConfirmed.observe(this) { onPaymentConfirmed() }
        VersionChecker.checkForUpdates(this)
        // Only a hard-level update starts the blocking update screen.
        UpdateChecker.logger.observe(this) { u ->
            if (u != null && u.level == "hard") {
                launchHardUpdate(u)
            }
        }
        UpdateChecker.startUpdateCheck(this)
        onBackStackChanged()
        // Watches the whole app process rather than this activity. onStop stamps the time;
        // onResume after a stop compares it. Example: stopped at 100000 ms and resumed at 160000
        // ms gives hiddenFor 60000. With resumeVisibleAfterMs 30000 and PROTECTED mode, a smart
        // verify starts.
        processLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (didEnterBackground) {
                    didEnterBackground = false
                    vpnViewModel.requestRecheck(silent = true)
                    AvatarManager.retryPending()
                    val vm = vpnViewModel
                    // A stamp of 0 means no recorded stop, so hiddenFor is 0 and the grace branch
                    // cannot fire for any positive grace.
                    val hiddenFor = if (vm.backgroundedAtMillis > 0L)
                        android.os.SystemClock.elapsedRealtime() - vm.backgroundedAtMillis else 0L
                    vm.backgroundedAtMillis = 0L
                    // The verify logic runs only while the VPN is connected and the connection
                    // mode is not REPAIRING.
                    if (vm.connectionMode.value != ConnectionMode.REPAIRING &&
                        vm.vpnState.value == VPNState.CONNECTED) {
                        val cfg = vm.loadSmartStatusConfig()
                        // With resumeRepair enabled, pendingForeground is cleared and the failed
                        // repair count is reset.
                        if (cfg?.resumeRepair == true) {
                            vm.pendingForeground = false
                            vm.failedRepairCount = 0
                        }
                        val graceMs = cfg?.resumeVisibleAfterMs ?: 0L
                        // The grace branch takes priority and also clears any deferred verify, so
                        // at most one verify starts per resume.
                        if (graceMs > 0L && hiddenFor >= graceMs && vm.connectionMode.value == ConnectionMode.PROTECTED) {
                            vm.deferredVerify = false
                            vm.startSmartVerify(false, true, false, false, true)
                        } else if (vm.deferredVerify) {
                            vm.deferredVerify = false
                            vm.startSmartVerify(false, true, false,
                                vm.connectionMode.value == ConnectionMode.PROTECTED || vm.connectionMode.value == ConnectionMode.PROBLEM)
                        }
                    }
                }
            }
            override fun onStop(owner: LifecycleOwner) {
                didEnterBackground = true
                vpnViewModel.backgroundedAtMillis = android.os.SystemClock.elapsedRealtime()
            }
        }.also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
    }

    /**
     * With a back stack, pops one entry. If that was the last entry, it makes sure the current tab
     * fragment exists and is visible. With an empty stack, a non-home tab goes to home, and home
     * sends the task to the background without finishing.
     */
    private fun handleBackPressed() {
        val stackSize = supportFragmentManager.backStackEntryCount
        if (stackSize >= 1) {
            supportFragmentManager.popBackStack()
            if (stackSize == 1) {
                setSelectedTunnel(null)
                // Runs the pop now, so the lookups below see the fragments that are left after it.
                supportFragmentManager.executePendingTransactions()
                val currentTab = selectedTab.value
                val transaction = supportFragmentManager.beginTransaction()
                val existing = supportFragmentManager.findFragmentByTag(currentTab)
                if (existing == null) {
                    val fragment = when (currentTab) {
                        "home" -> TunnelListFragment()
                        "settings" -> SettingsFragment()
                        "support" -> SupportCenterFragment()
                        else -> {
                            selectedTab.value = "home"
                            TunnelListFragment()
                        }
                    }
                    transaction.setReorderingAllowed(true)
                    transaction.add(R.id.detail_container, fragment as androidx.fragment.app.Fragment, currentTab)
                    transaction.commit()
                } else if ((existing as? androidx.fragment.app.Fragment)?.isHidden == true) {
                    transaction.setReorderingAllowed(true)
                    transaction.show(existing as androidx.fragment.app.Fragment)
                    transaction.commit()
                }
            }
            val fragment = supportFragmentManager.findFragmentByTag(selectedTab.value)
            // A missing fragment or a value that is not a Boolean counts as a closed chat, so the
            // bar is shown.
            val isChatOpen = (fragment as? SupportCenterFragment)?.chatOpenState?.value as? Boolean
            if (isChatOpen != true) showBottomNavigation()
        } else {
            if (selectedTab.value != "home") {
                showBottomNavigation()
                onTabSelected("home")
            } else {
                moveTaskToBack(true)
            }
        }
    }

    /**
     * The update screen opens in a new task. A missing size is sent as 0.
     */
    private fun launchHardUpdate(u: AppUpdate) {
        if (hardUpdateLaunched) return
        hardUpdateLaunched = true
        startActivity(Intent(this, HardUpdateActivity::class.java).apply {
            putExtra("apk_url", u.apkUrl)
            putExtra("version_code", u.versionCode)
            putExtra("title", u.title)
            putExtra("message", u.message)
            putExtra("button", u.button)
            putExtra("fallback_url", u.fallbackUrl)
            putExtra("apk_size", u.size ?: 0L)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Selecting the current tab only notifies the fragment, through ReselectableTab, when no
     * detail screen is stacked. Otherwise the back stack is popped synchronously, every visible
     * tab fragment is hidden, and the target is shown or added.
     */
    fun onTabSelected(key: String) {
        if (selectedTab.value == key) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                val currentFragment = supportFragmentManager.findFragmentByTag(key)
                (currentFragment as? ReselectableTab)?.onReselected()
            }
            return
        }
        mapOf("tab" to key)
        selectedTab.value = key
        val manager = supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            manager.executePendingTransactions()
        }
        val tabTags = listOf("home", "support", "settings")
        val task = Runnable {
            // Checked when the task runs, since a delayed run may come after the state is saved or
            // the activity is gone. In that case the transaction is skipped while selectedTab
            // keeps the new key.
            if (!isFinishing && !isDestroyed && !manager.isStateSaved) {
                val tx = manager.beginTransaction()
                tx.setReorderingAllowed(true)
                for (tag in tabTags) {
                    val tabFragment = manager.findFragmentByTag(tag)
                    if (tabFragment != null && !tabFragment.isHidden) {
                        tx.hide(tabFragment)
                    }
                }
                val target = manager.findFragmentByTag(key)
                if (target != null) {
                    tx.show(target)
                } else {
                    // An unknown key adds nothing, so that switch only hides the tab fragments.
                    when (key) {
                        "settings" -> tx.add(R.id.detail_container, SettingsFragment(), key)
                        "home" -> tx.add(R.id.detail_container, TunnelListFragment(), key)
                        "support" -> tx.add(R.id.detail_container, SupportCenterFragment(), key)
                    }
                }
                tx.commit()
            }
        }
        // Needs composeNav, so it must only be called after buildMainUi. Any earlier delayed
        // switch is cancelled, so only the latest one runs.
        pendingTabSwitch?.let { composeNav.removeCallbacks(it) }
        pendingTabSwitch = null
        // Example: the first visit to "support" has no fragment, so the add is delayed 280 ms.
        // Returning to a tab whose fragment already exists switches at once.
        if (manager.findFragmentByTag(key) == null) {
            pendingTabSwitch = task
            composeNav.postDelayed(task, 280)
        } else {
            task.run()
        }
    }

    private var pendingTabSwitch: Runnable? = null

    /**
     * If root_frame is missing, the main UI is built straight away. Otherwise a full-screen
     * onboarding ComposeView is added on top of root_frame.
     */
    private fun showOnboarding() {
        val root = findViewById<ViewGroup>(R.id.root_frame)
        if (root == null) {
            onboardingActive = false
            buildMainUi(null)
            return
        }
        runCatching { vpnViewModel }
            .onFailure { e -> e.message }
        onboardingView = ComposeView(this).apply {
            id = R.id.onboarding_root
            setContent { showOnboardingContent(this, this@MainActivity) }
        }
        root.addView(onboardingView, android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Ignored unless onboarding is active and the activity is alive. The main UI is built under
     * the overlay first, then the overlay fades for 280 ms and removes itself.
     */
    fun finishOnboarding() {
        if (!onboardingActive || isFinishing || isDestroyed) return
        onboardingActive = false
        buildMainUi(null)
        val view = onboardingView ?: return
        onboardingView = null
        view.animate()
            .alpha(0f).scaleX(1.04f).scaleY(1.04f)
            .setStartDelay(60).setDuration(280)
            .setInterpolator(PathInterpolator(0.4f, 0f, 0.2f, 1f))
            .withEndAction { (view.parent as? ViewGroup)?.removeView(view) }
            .start()
    }

    /**
     * Example: a stored 90 gives true, logs "90->98" and clears three preference files. A stored 0
     * (no record yet) or a stored 98 gives false. Every call then stores 98.
     */
    private fun performVersionMigration(): Boolean {
        val prefs = getSharedPreferences("AppVersionPrefs", MODE_PRIVATE)
        val previousVersion = prefs.getInt("last_version_code", 0)
        val updated = previousVersion != 0 && previousVersion < 98
        if (updated) {
            LogManager.logEvent(this, "app_update", "$previousVersion->98", null)
            try {
                mapOf("from" to previousVersion.toString(), "to" to 98.toString())
            } catch (_: Exception) {}
            getSharedPreferences("DomainManagerPrefs", MODE_PRIVATE).edit().clear().apply()
            getSharedPreferences("AlertPrefs", MODE_PRIVATE).edit().clear().apply()
            getSharedPreferences("PaymentPrefs", MODE_PRIVATE).edit().clear().apply()
        }
        prefs.edit().putInt("last_version_code", 98).apply()
        return updated
    }

    /**
     * Returns if there is no update info. A forced update opens ForceUpdateActivity with a cleared
     * new task and finishes this activity. Otherwise a dialog offers the link.
     */
    private fun showAppUpdateDialog() {
        val update = VersionChecker.updateInfo.value ?: return
        val message = update.message
        val hint = update.afterButtonText
        val isForced = update.isAlert
        if (isForced) {
            mapOf("level" to "force")
            val forceIntent = Intent(this, ForceUpdateActivity::class.java).apply {
                putExtra("update_title", update.title)
                putExtra("update_message", message)
                putExtra("button_text", update.mainButton)
                putExtra("hint_text", hint ?: "")
                putExtra("update_link", update.link)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            startActivity(forceIntent)
            finish()
        } else {
            mapOf("level" to "soft")
            val openLink: () -> Unit = {
                AnalyticsLogger.logLevel("soft")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.link)))
            }
            // A non-empty hint is appended after a blank line. Example: "New version" and "Takes a
            // minute" become two paragraphs.
            val body = if (!hint.isNullOrEmpty()) "$message\n\n$hint" else message
            // Inside this branch isForced is false, so the later button and its handler are passed
            // and the dialog can be cancelled.
            val showSecondary = !isForced
            AlertDialogs.showAlert(
                title = update.title,
                message = body,
                icon = Icons.Outlined.Refresh,
                confirmText = update.mainButton,
                onConfirm = openLink,
                cancelText = if (isForced) null else update.laterButton,
                onCancel = if (isForced) null else MainActivityShowAppUpdateDialog,
                cancelable = showSecondary
            )
        }
    }

    /**
     * Runs only when the extras contain "open". Five string extras are copied into a snapshot and
     * removed from the intent, so the same intent does not trigger the action again. A route that
     * describes to null is dropped. The inbox action is taken in every case.
     */
    private fun takeExternalAction(intent: Intent?) {
        val extras = intent?.extras
        if (extras != null && extras.containsKey("open")) {
            val keys = listOf("open", "name", "id", "arg", "url")
            val snapshot = keys.associateWith { extras.getString(it) }
            keys.forEach { intent?.removeExtra(it) }
            val action = NavigationRoute.describe(snapshot)
            if (action != null) serverUi.setExternalAction(action, "push", android.os.SystemClock.elapsedRealtime())
        }
        takeInboxAction()
    }

    private fun takeInboxAction() {
        // Read and cleared together under the lock, so a pending inbox action is consumed once.
        // The pair holds the action first and its timestamp second.
        val pending = synchronized(JobKey.lock) {
            JobKey.pendingInboxAction.also { JobKey.pendingInboxAction = null }
        } ?: return
        serverUi.setExternalAction(pending.first, "link", pending.second)
    }

    /**
     * Unwinds detail screens and closes the support chat, then shows home: by switching tabs, or
     * by adding or showing the home fragment. Finally it shows the bar and requests a silent
     * recheck.
     */
    fun goHomeAndReload() {
        val manager = supportFragmentManager
        if (!manager.isStateSaved && manager.backStackEntryCount > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            manager.executePendingTransactions()
        }
        (manager.findFragmentByTag("support") as? SupportCenterFragment)?.closeChat()
        if (selectedTab.value != "home") {
            onTabSelected("home")
        } else {
            if (!manager.isStateSaved) {
                val homeFrag = manager.findFragmentByTag("home") as? androidx.fragment.app.Fragment
                if (homeFrag == null) {
                    val tx = manager.beginTransaction()
                    tx.setReorderingAllowed(true)
                    tx.add(R.id.detail_container, TunnelListFragment(), "home")
                    tx.commit()
                } else if (homeFrag.isHidden) {
                    val tx = manager.beginTransaction()
                    tx.setReorderingAllowed(true)
                    tx.show(homeFrag)
                    tx.commit()
                }
            }
        }
        showBottomNavigation()
        vpnViewModel.requestRecheck(silent = true)
    }

    /**
     * True only when every check holds. For example, an added DialogFragment, a stacked detail
     * screen or a non-null SpecQueue state each make it false.
     */
    fun isHomeClear(): Boolean =
        !onboardingActive &&
        ::composeNav.isInitialized &&
        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
        !supportFragmentManager.isStateSaved &&
        selectedTab.value == "home" &&
        supportFragmentManager.backStackEntryCount <= 0 &&
        supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment && it.isAdded } &&
        SpecQueue.currentState.value == null

    /**
     * Registered in a field initializer, which satisfies the rule that result launchers are
     * registered before the activity is started.
     */
    private val pushPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            serverUi.finishPending(granted)
        }

    /**
     * Below API 33 notifications need no runtime permission, so the pending request finishes as
     * granted.
     */
    fun launchPushPermissionRequest() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            pushPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        } else {
            serverUi.finishPending(true)
        }
    }

    /**
     * Proceeds only if the consumed payment outcome is "success". The payment time is cleared, so
     * a second call cannot auto-connect again. Auto-connect applies within 30 minutes (1800000
     * ms). Example: paid at 1000000 ms and now 2500000 ms gives 1500000, so the VPN status refresh
     * runs 1500 ms later.
     */
    fun onPaymentConfirmed() {
        if (PaymentActivity.consumeLastPaymentOutcome(this) != "success") return
        HapticHelper(window.decorView).performTick()
        LogManager.logEvent(this, "subscription_purchased", null, null)
        val vm = vpnViewModel
        val paidAt = vm.lastPaymentMillis
        vm.lastPaymentMillis = 0L
        val autoConnect = paidAt != 0L &&
            (android.os.SystemClock.elapsedRealtime() - paidAt) <= 30 * 60_000L
        val message = if (autoConnect)
            ConfigHolder.localized("activated_connecting", "Подписка активирована — включаем VPN")
        else
            ConfigHolder.localized("activated", "Подписка активирована")
        val snackbarData = DialogState(
            message = message,
            icon = Icons.Outlined.CheckCircle,
            type = ToastType.SUCCESS,
            durationMs = 2200
        )
        DialogStageHub.show(snackbarData)
        if (!autoConnect) return
        if (selectedTab.value != "home") onTabSelected("home")
        AnalyticsLogger.logEvent("auto_connect_after_payment", emptyMap<String, String>())
        // lifecycleScope cancels this delay if the activity is destroyed first. The alive check
        // covers finishing.
        lifecycleScope.launch {
            delay(1500)
            if (!isFinishing && !isDestroyed) vpnViewModel.requestStatusRefresh(userInitiated = true)
        }
    }

    fun selectTab(tabKey: String) = onTabSelected(tabKey)
    /**
     * The navigator route is tried first. The native tab switch is the fallback when it returns
     * false.
     */
    fun goToSupport(tag: String = "native") { if (!serverUi.navigateToScreen("support", null, tag)) showTab("support") }
    /**
     * Does nothing while finishing, destroyed or after state is saved. Stacked screens are cleared
     * and the current tab is shown again before switching.
     */
    fun showTab(tabKey: String) {
        val manager = supportFragmentManager
        if (isFinishing || isDestroyed || manager.isStateSaved) return
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            manager.executePendingTransactions()
            (manager.findFragmentByTag("support") as? SupportCenterFragment)?.closeChat()
            val current = manager.findFragmentByTag(selectedTab.value)
            if (current != null && current.isHidden) {
                val tx = manager.beginTransaction()
                tx.setReorderingAllowed(true)
                tx.show(current)
                tx.commit()
            }
            showBottomNavigation()
        }
        if (selectedTab.value != tabKey) {
            (manager.findFragmentByTag("support") as? SupportCenterFragment)?.closeChat()
            showBottomNavigation()
            onTabSelected(tabKey)
        }
    }
    /**
     * Reading it before buildMainUi throws, because composeNav is lateinit.
     */
    val bottomSlot: View get() = composeNav
    fun hideBottomNavigation() { composeNav.visibility = View.GONE }
    fun showBottomNavigation() { composeNav.visibility = View.VISIBLE }
    /**
     * The bar comes back only with an empty back stack and the support chat closed.
     */
    fun restoreBottomNavigation() {
        if (supportFragmentManager.backStackEntryCount > 0) return
        val support = supportFragmentManager.findFragmentByTag(selectedTab.value) as? SupportCenterFragment
        if (support?.chatOpenState?.value == true) return
        showBottomNavigation()
    }
    /**
     * The navigator handles the mode screen only when mode routing is enabled and it accepts the
     * route. Otherwise the native fragment is used.
     */
    fun openModeScreen(tag: String = "native") {
        if (BackPressHelper.modeRoutingEnabled && serverUi.navigateToScreen("mode", null, tag)) return
        openModeScreenNative()
    }

    fun openModeScreenNative() {
        val manager = supportFragmentManager
        if (isFinishing || isDestroyed || manager.isStateSaved) return
        val current = manager.findFragmentById(R.id.detail_container)
        if (current is ModeFragment) return
        val transaction = manager.beginTransaction()
        // replace removes every fragment in the container, including the tab fragments. Popping
        // the back stack reverses this, and handleBackPressed then re-shows the current tab.
        transaction.replace(R.id.detail_container, ModeFragment(), null)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    private var pendingChatOpen: Runnable? = null
    /**
     * The navigator is tried first. The native path switches to support and opens the chat after
     * 360 ms, which is later than the 280 ms delayed tab add, so a newly added support fragment
     * exists by then.
     */
    fun openSupportChat() {
        if (serverUi.navigateToScreen("support", null, "native_chat")) return
        selectTab("support")
        pendingChatOpen?.let { composeNav.removeCallbacks(it) }
        val openChatTask = Runnable {
            // Skipped if the user left the support tab during the delay.
            if (selectedTab.value == "support") {
                (supportFragmentManager.findFragmentByTag("support") as? SupportCenterFragment)?.openChat()
            }
        }
        pendingChatOpen = openChatTask
        composeNav.postDelayed(openChatTask, 360)
    }
    fun openSubscriptionManagement(tag: String = "native") {
        serverUi.navigateToScreen("service", null, tag)
    }
    /**
     * Arms the payment result, requests a silent recheck and starts polling in quiet mode.
     */
    fun watchPaymentQuietly() {
        PaymentActivity.armPaymentResult(this)
        vpnViewModel.requestRecheck(silent = true)
        pollSubscriptionAfterPayment(quiet = true)
    }
    /**
     * noPoll skips polling but still returns home and arms the result.
     */
    fun handlePaymentReturn(noPoll: Boolean) {
        PaymentActivity.armPaymentResult(this)
        goHomeAndReload()
        if (!noPoll) pollSubscriptionAfterPayment()
    }
    /**
     * With hideEmail set, the formatter receives null rather than the account email.
     */
    fun refreshProfileEmail() {
        val config = vpnViewModel.mainConfig.value
        val emailHidden = config?.hideEmail == true
        profileEmail.value = ProfileEmailFormatter.format(if (emailHidden) null else AppUtils.emailAccount(config))
    }

    override fun onStop() {
        super.onStop()
        // Polling stops when the activity stops. Only a new call to pollSubscriptionAfterPayment
        // starts it again.
        paymentPollJob?.cancel()
    }

    private var paymentPollJob: Job? = null
    /**
     * Runs only while a payment result is pending. A new poll cancels the previous one, so at most
     * one loop runs.
     */
    private fun pollSubscriptionAfterPayment(quiet: Boolean = false) {
        if (!PaymentActivity.isPaymentResultPending(this)) return
        paymentPollJob?.cancel()
        paymentPollJob = lifecycleScope.launch { pollSubscriptionAfterPaymentLoop(quiet) }
    }

    override fun onSelectedTunnelChanged(
            oldTunnel: ObservableTunnel?,
            newTunnel: ObservableTunnel?
    ): Boolean {
        // Returns false without touching fragments once state is saved.
        if (supportFragmentManager.isStateSaved) return false
        if (newTunnel == null) {
            // Pops asynchronously back to the entry with id 0, that entry included.
            supportFragmentManager.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return true
        }
        // With exactly two entries, the top one is dropped synchronously, leaving one.
        if (supportFragmentManager.backStackEntryCount == 2)
            supportFragmentManager.popBackStackImmediate()
        return true
    }

    override fun onBackStackChanged() {
        // On API 33+ this callback is disabled with an empty back stack; handleBackPressed then
        // runs through the platform callback. Below API 33 it stays enabled.
        backPressedCallback?.isEnabled = supportFragmentManager.backStackEntryCount >= 1 ||
            android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
    }

    override fun onBackStackChangeStarted(fragment: androidx.fragment.app.Fragment, pop: Boolean) = Unit
    override fun onBackStackChangeCommitted(fragment: androidx.fragment.app.Fragment, pop: Boolean) = Unit

    /**
     * Inflates the main_activity menu; the items are handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_activity, menu)
        return true
    }

    /**
     * The avatar listener is cleared only if it is still this instance's lambda. The platform back
     * callback and the process observer are unregistered. The navigator is detached only if this
     * instance built its main UI.
     */
    override fun onDestroy() {
        if (AvatarManager.avatarChangedListener === avatarRefresh) {
            AvatarManager.avatarChangedListener = null
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && systemBackCallback != null) {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(systemBackCallback!!)
        }
        processLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        processLifecycleObserver = null
        if (::composeNav.isInitialized) {
            // Detach the navigator from this screen
            val navigator = serverUi
            navigator.attached = false
            ConfigHolder.listeners.remove(navigator.configListener)
            if (ConfigHolder.activeCallback === navigator.configCallback) {
                ConfigHolder.activeCallback = null
            }
            // Drops every message and callback posted to the navigator's main handler.
            navigator.mainHandler.removeCallbacksAndMessages(null)
            val continuation = navigator.pendingContinuation
            // A suspended caller still waiting is resumed with false, so it does not stay
            // suspended after this screen is gone.
            if (continuation != null && continuation.isActive) {
                continuation.resume(false)
            }
            navigator.pendingContinuation = null
            val task = navigator.scheduledTask
            if (task != null) {
                task.host.removeCallbacks(task.runnable)
                task.callback = null
                task.cancel()
            }
            navigator.scheduledTask = null
        }
        super.onDestroy()
    }

    /**
     * A pending hard update takes priority: the guard is reset, the update screen opens again, and
     * the intent's other actions are skipped. Otherwise external actions run only if the main UI
     * exists.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val update = UpdateChecker.logger.value
        if (update != null && update.level == "hard") {
            hardUpdateLaunched = false
            launchHardUpdate(update)
            return
        }
        if (::composeNav.isInitialized) takeExternalAction(intent)
    }

    /**
     * Does nothing until the main UI exists. Update checks and the inbox action run on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (!::composeNav.isInitialized) return
        VersionChecker.checkForUpdates(this)
        UpdateChecker.startUpdateCheck(this)
        takeInboxAction()
        val currentTab = selectedTab.value
        val manager = supportFragmentManager
        val existingFragment = manager.findFragmentByTag(currentTab)
        // Clearing selectedTab first defeats the same-key early return in onTabSelected. Example:
        // "support" selected but its fragment hidden becomes "", then onTabSelected("support")
        // shows it again.
        if ((existingFragment == null || existingFragment.isHidden) && manager.backStackEntryCount == 0 && !manager.isStateSaved) {
            val selectedTabSnapshot = selectedTab.value
            selectedTab.value = ""
            onTabSelected(selectedTabSnapshot)
        }
        // The store callback runs at most once, only while the activity is alive and its state is
        // not saved. An IllegalStateException from it is caught.
        if (StorePaymentLauncher.completed) {
            StorePaymentLauncher.completed = false
            val pendingCallback = StorePaymentLauncher.pendingCallback
            StorePaymentLauncher.pendingCallback = null
            if (pendingCallback != null && !isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
                try {
                    pendingCallback.invoke()
                } catch (e: IllegalStateException) {
                    e.message
                }
            }
        }
        // After a completed payment, "stay" only arms the result and rechecks. Otherwise the
        // screen returns home, with or without polling.
        if (PaymentActivity.checkAndClearPaymentCompleted(this)) {
            val paymentNoPoll = PaymentActivity.checkAndClearPaymentNoPoll(this)
            if (PaymentActivity.checkAndClearPaymentStay(this)) {
                PaymentActivity.armPaymentResult(this)
                vpnViewModel.requestRecheck(silent = true)
            } else {
                handlePaymentReturn(paymentNoPoll)
            }
        }
        // A pending store command triggers a silent recheck and is passed to the navigator, with
        // native handling not forced.
        PaymentActivity.takeStoreCommand()?.let {
            vpnViewModel.requestRecheck(silent = true)
            serverUi.handleCommand(it, forceNative = false)
        }
    }

    /**
     * onCreate and buildMainUi read these two values back on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SELECTED_TAB, selectedTab.value)
        outState.putBoolean(KEY_ONBOARDING_ACTIVE, onboardingActive)
    }

    /**
     * "light" and "dark" force a mode. Any other value, including "system", follows the system.
     */
    private fun applyThemeMode(themeMode: String) {
        val mode = when (themeMode) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Goes through the back dispatcher, which reaches handleBackPressed through the
                // androidx callback while that callback is enabled.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.menu_settings -> {
                onTabSelected("settings")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Bundle keys for the saved tab and the onboarding flag.
     */
    companion object {
        private const val TAG = "TelviRen/Main"
        private const val KEY_SELECTED_TAB = "selected_tab"
        private const val KEY_ONBOARDING_ACTIVE = "onboarding_active"
    }
}
