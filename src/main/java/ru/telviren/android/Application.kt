/*
 * Sets up process-wide state at startup and chooses the tunnel backend. onCreate runs a fixed
 * series of best-effort steps, most wrapped so that a failure is swallowed: the signing hash and
 * device fingerprint go to NativeBridge, then Firebase, file logging, alerts, exit and environment
 * logging, and network and activity tracking. It then creates the root shell, tools installer and
 * preferences DataStore, and finally launches startup work and the TunnelManager. selectBackend
 * reads flags from appState and uses rootShell, so it needs onCreate to have set them first. The
 * companion exposes the live instance through a weak reference.
 */
package ru.telviren.android

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import app.ui.ActivityEventAction
import app.ui.ActivityTracker
import app.ui.AlertStore
import app.ui.AlwaysOnHandler
import app.ui.AppContext
import app.ui.AvatarManager
import app.ui.DeviceBinding
import app.ui.LogShipper
import app.ui.NetworkChangeCallback
import app.ui.PreferencesFileProvider
import app.ui.BackendInitializer
import app.ui.DataFlowLambda
import app.ui.StartupTask
import app.ui.LogManager
import com.google.firebase.FirebaseApp
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.telviren.android.backend.Backend
import ru.telviren.android.backend.GoBackend
import ru.telviren.android.backend.GuardLog
import ru.telviren.android.backend.WgQuickBackend
import ru.telviren.android.backend.XrayBackend
import ru.telviren.android.configStore.FileConfigStore
import ru.telviren.android.model.TunnelManager
import ru.telviren.android.security.NativeBridge
import ru.telviren.android.util.GeoDataManager
import com.wireguard.android.util.RootShell
import com.wireguard.android.util.ToolsInstaller

class Application : android.app.Application() {
    companion object {
        /**
         * Assigned in init, so it is set as soon as the object is constructed, before onCreate;
         * get() throws if the referent has been cleared.
         */
        lateinit var instance: WeakReference<Application>

        @JvmStatic
        fun get(): Application = instance.get()!!

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has assigned
         * tunnelManager.
         */
        fun getTunnelManager(): TunnelManager = get().tunnelManager
    }
    val job = CompletableDeferred<Unit>()
    /**
     * With Main.immediate, a coroutine launched from the main thread starts at once without a
     * dispatch. SupervisorJob keeps one failing child from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * selectBackend returns its choice without storing it here, so this stays null unless set
     * elsewhere.
     */
    var backend: Backend? = null
    lateinit var tunnelManager: TunnelManager
    lateinit var rootShell: RootShell
    lateinit var toolsInstaller: ToolsInstaller
    lateinit var appState: DataStore<Preferences>

    init {
        instance = WeakReference(this)
    }

    // Xray when enabled, then kernel WireGuard (root) when enabled and supported, otherwise GoBackend.
    internal suspend fun selectBackend(): Backend {
        var kernelBackend: Backend? = null
        // The flag read with key 17 decides whether Xray is tried first. Any Throwable from
        // geo-data setup or XrayBackend construction falls through to the WireGuard checks instead
        // of failing.
        if (DataFlowLambda(appState.data, 17).first() as Boolean) {
            try {
                GeoDataManager.ensureGeoDataFiles(applicationContext)
                val xrayBackend = XrayBackend(applicationContext)
                XrayBackend.setDebugLogging(false)
                XrayBackend.setAlwaysOnCallback(AlwaysOnHandler(6))
                return xrayBackend
            } catch (e: Throwable) {
                e.message
            }
        }
        // Kernel WireGuard is tried only when its flag is set and kernel support is reported.
        // rootShell.start() must succeed, and any Exception leaves kernelBackend null so GoBackend
        // is used.
        if (DataFlowLambda(appState.data, 12).first() as Boolean && WgQuickBackend.hasKernelSupport()) {
            try {
                rootShell.start()
                val wgQuickBackend = WgQuickBackend(applicationContext, rootShell, toolsInstaller)
                // The multiple-tunnels setting is applied once now, then the collector below keeps
                // it in sync.
                wgQuickBackend.setMultipleTunnels(DataFlowLambda(appState.data, 15).first() as Boolean)
                kernelBackend = wgQuickBackend
                // This collector lives in scope, so it keeps pushing each new value to the backend
                // until scope is cancelled in onTerminate.
                DataFlowLambda(appState.data, 15)
                    .onEach { wgQuickBackend.setMultipleTunnels(it as Boolean) }
                    .launchIn(scope)
            } catch (e: Exception) {
            }
        }
        if (kernelBackend != null) {
            return kernelBackend
        }
        // Reached when Xray was off or failed to start, and kernel WireGuard was off, unsupported
        // or failed.
        val goBackend = GoBackend(applicationContext)
        GoBackend.setAlwaysOnCallback(AlwaysOnHandler(5))
        return goBackend
    }

    fun logEnvironment() {
        // Builds space-separated key=value pairs logged as one app_env event. Each system query
        // has its own runCatching, so a failing service drops only its own keys. Example: a
        // display string "Foo Bar 1" becomes rom=Foo_Bar_1, cut to 40 characters.
        val parts = ArrayList<String>(8)
        parts.add("build=84020a7f")
        parts.add("rom=" + (Build.DISPLAY ?: "?").replace(' ', '_').take(40))
        runCatching {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            parts.add("battery_opt=" + (if (powerManager.isIgnoringBatteryOptimizations(packageName)) "exempt" else "optimized"))
            parts.add("power_save=" + powerManager.isPowerSaveMode)
        }
        // isBackgroundRestricted and appStandbyBucket need API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            runCatching {
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                parts.add("bg_restricted=" + activityManager.isBackgroundRestricted)
                val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                // Known standby buckets become names; any other value, such as 50, is logged as
                // b50.
                val bucket = when (usageStatsManager.appStandbyBucket) {
                    10 -> "active"
                    20 -> "working_set"
                    30 -> "frequent"
                    40 -> "rare"
                    45 -> "restricted"
                    else -> "b" + usageStatsManager.appStandbyBucket
                }
                parts.add("bucket=$bucket")
            }
        }
        runCatching {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // 2 (Data Saver on, app exempted) maps to on_exempt and 3 to on; every other value
            // maps to off.
            val dataSaver = when (connectivityManager.restrictBackgroundStatus) {
                2 -> "on_exempt"
                3 -> "on"
                else -> "off"
            }
            parts.add("data_saver=$dataSaver")
        }
        LogManager.logEvent(this, "app_env", parts.joinToString(" "), null)
    }

    fun logPreviousExit() {
        // getHistoricalProcessExitReasons needs API 30. With pid 0 and max 0 it returns all
        // recorded exits, newest first, and the first entry for the main process is used.
        if (Build.VERSION.SDK_INT < 30) {
            return
        }
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val info = activityManager.getHistoricalProcessExitReasons(packageName, 0, 0)
            .firstOrNull { it.processName == packageName } ?: return
        val prefs = getSharedPreferences("supportlog_exit", Context.MODE_PRIVATE)
        // Each exit is reported only once.
        if (prefs.getLong("last_exit_ts", 0L) == info.timestamp) {
            return
        }
        // The timestamp is stored before logging, so the exit counts as reported even if building
        // or logging the event below throws.
        prefs.edit().putLong("last_exit_ts", info.timestamp).apply()
        val reason = when (info.reason) {
            1 -> "exit_self"
            2 -> "signaled"
            3 -> "low_memory"
            4 -> "crash"
            5 -> "crash_native"
            6 -> "anr"
            7 -> "init_failure"
            8 -> "permission_change"
            9 -> "excessive_resources"
            10 -> "user_requested"
            11 -> "user_stopped"
            12 -> "dependency_died"
            13 -> "other"
            else -> "code" + info.reason
        }
        // Integer division drops the fraction. For example, an exit 90 500 ms ago gives ago=90s.
        val agoSeconds = (System.currentTimeMillis() - info.timestamp) / 1000
        // Newlines become spaces so the event stays on one line.
        val description = (info.description ?: "").replace('\n', ' ').take(80)
        // The state summary bytes are read as UTF-8, filtered to letters, digits and the
        // characters = _ space : . and capped at 60 characters. A null summary or a decode failure
        // gives an empty string, which omits the state= part.
        val state = runCatching { info.processStateSummary?.let { String(it, Charsets.UTF_8) } }.getOrNull()
            ?.filter { it.isLetterOrDigit() || "=_ :.".contains(it) }
            ?.take(60) ?: ""
        val importance = info.importance
        val pss = info.pss
        val stateSuffix = if (state.isNotEmpty()) " state=$state" else ""
        val descSuffix = if (description.isNotEmpty()) " desc=$description" else ""
        LogManager.logEvent(
            this,
            "app_prev_exit",
            "reason=$reason importance=$importance pss_kb=$pss ago=${agoSeconds}s$stateSuffix$descSuffix",
            null
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Проверка подписи АПК
        try {
            val pm = packageManager
            // On API 28+ the current signers are used when there are several, otherwise the
            // signing history. The first certificate of whichever array is chosen is hashed with
            // SHA-256 before being handed on.
            val sig = if (android.os.Build.VERSION.SDK_INT >= 28) {
                val pi = pm.getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES)
                pi.signingInfo?.let { si ->
                    if (si.hasMultipleSigners()) si.apkContentsSigners
                    else si.signingCertificateHistory
                }
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNATURES).signatures
            }?.firstOrNull()
            // If no certificate is found, nothing is passed on. Every failure in this block is
            // ignored, so startup continues.
            if (sig != null) {
                val md = java.security.MessageDigest.getInstance("SHA-256")
                val hash = md.digest(sig.toByteArray())
                NativeBridge.a(hash)
            }
        } catch (_: Throwable) {}
        try {
            val fp = DeviceBinding.deviceFingerprint(applicationContext)
            NativeBridge.j(fp)
        } catch (_: Throwable) {}
        FirebaseApp.initializeApp(this)
        // Restore the cached avatar and e-mail.
        AvatarManager.hydrateFromDisk(this)
        // Файловый лог (до 1 МБ); старые engine.log и engine.log.1 удаляются.
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, and file
            // logging is then skipped.
            val dir = getExternalFilesDir(null)
            if (dir != null) {
                val logsDir = java.io.File(dir, "logs")
                // The log is capped at 1 048 576 bytes (1 MiB). The start line is written only
                // after the old files have been removed.
                GuardLog.init(logsDir, 1_048_576L)
                java.io.File(logsDir, "engine.log").delete()
                java.io.File(logsDir, "engine.log.1").delete()
                GuardLog.log("app", "start 3.6.9 (98) " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE)
            }
        } catch (_: Throwable) {}
        AlertStore.prefs = getSharedPreferences("alert_manager", android.content.Context.MODE_PRIVATE)
        // The home banner reads the same dismissed-alert records through AlertManager.
        ru.telviren.android.util.AlertManager.initialize(this)
        // Поднимаем LogShipper после FirebaseApp.initializeApp(this).
        try { LogShipper.initialize(this) } catch (_: Throwable) {}
        // Диагностика при старте: причина предыдущего выхода и окружение процесса.
        try { logPreviousExit() } catch (_: Throwable) {}
        try { logEnvironment() } catch (_: Throwable) {}
        // Отслеживание смены сети по умолчанию.
        try {
            val cm = getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            cm.registerDefaultNetworkCallback(NetworkChangeCallback(this, 0))
        } catch (_: Throwable) {}
        registerActivityLifecycleCallbacks(ActivityTracker(ActivityEventAction(7)))
        // selectBackend needs both of these, and they are created here rather than at
        // construction.
        rootShell = RootShell(applicationContext)
        toolsInstaller = ToolsInstaller(applicationContext, rootShell)
        // appState must exist before any caller of selectBackend reads its flags, so it is created
        // before the coroutines below are launched.
        appState = PreferenceDataStoreFactory.create(produceFile = PreferencesFileProvider(this, 1))
        // Because onCreate runs on the main thread and scope uses Main.immediate, StartupTask runs
        // synchronously until its first suspension.
        scope.launch(block = StartupTask(2, null))
        // Apply stored theme mode (light/dark/system).
        val themePrefs = getSharedPreferences(ru.telviren.android.activity.MainActivity::class.java.name, Context.MODE_PRIVATE)
        // Any value other than light or dark, including the default system for a missing key,
        // follows the system setting.
        val modeStr = themePrefs.getString("theme_mode", "system")
        val nightMode = when (modeStr) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)

        // TunnelManager.onCreate runs immediately after construction, before backend
        // initialization is launched.
        tunnelManager = TunnelManager(FileConfigStore(applicationContext)).also { it.onCreate() }
        // Runs on the IO dispatcher so that backend setup does not block onCreate.
        scope.launch(Dispatchers.IO) {
            BackendInitializer(this@Application)
        }
    }
    override fun onTerminate() {
        // Android documents that onTerminate is not called on production devices, so this
        // cancellation of scope and its collectors rarely runs.
        scope.cancel()
        super.onTerminate()
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
    }
}
