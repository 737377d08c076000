/*
 * Runs every settings-screen action, chosen by an integer id. One handler instance is built per
 * id, and invoke runs the matching branch against the owning SettingsFragment. Ids 0 and 1 produce
 * initial Compose state values. Every other id acts on the fragment's state holders, its activity,
 * the fragment manager or system intents, and returns Unit. Most tap branches first pass
 * SettingsFragment.isClickAllowed, and each analytics call is wrapped so that a logging failure
 * does not stop the action. Some ids chain: 13 confirms before running 12, and 9, 21, 22 and 23
 * move selectedTab through the share steps.
 */
package app.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.telviren.android.util.DeviceUUIDGenerator
import ru.telviren.android.util.UserKnobs
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.api.models.EmailConfig
import ru.telviren.android.api.models.MainConfig

/**
 * Holds the fragment it acts on and the action id. Ids 0 to 28 each have their own branch, and any
 * other id falls to the else branch, which opens the log screen.
 */
internal class SettingsActionHandler(
    private val fragment: SettingsFragment,
    private val itemId: Int
) : Function0<Any> {
    /**
     * Returns Any because ids 0 and 1 hand back a MutableState<Boolean>, while every other branch
     * returns Unit.
     */
    override fun invoke(): Any {
        when (this.itemId) {
            0 -> {
                // The initial value is read from the private preferences file debug_bypass, key
                // api_stay_direct, and is false when the key is absent.
                return mutableStateOf(
                    fragment.requireContext().getSharedPreferences("debug_bypass", 0)
                        .getBoolean("api_stay_direct", false)
                )
            }
            1 -> {
                fragment.requireContext()
                // This state always starts at false, whatever is stored.
                return mutableStateOf(false)
            }
            2 -> {
                try {
                    AnalyticsLogger.logEvent(
                        "smart_mode_alert",
                        mapOf("choice" to "dont_ask")
                    )
                } catch (e: Throwable) {
                    e.message
                }
                // Choosing don't ask hides the alert at once, stores the choice in a coroutine
                // tied to the fragment's lifecycle, and turns email off.
                fragment.showSmartModeAlert.value = false
                fragment.lifecycleScope.launch { UserKnobs.setSmartModeDontAsk(true) }
                fragment.setEmailEnabled(false)
                return Unit
            }
            3 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    try {
                        AnalyticsLogger.logEvent("settings_mode_opened", emptyMap<String, String>())
                    } catch (e: Throwable) {
                        e.message
                    }
                    val activity = fragment.activity as? MainActivity
                    // Because of the safe cast, nothing opens when the host activity is not a
                    // MainActivity.
                    activity?.openModeScreen("profile")
                }
                return Unit
            }
            4 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    SettingsFragment.openSubscription(fragment)
                }
                return Unit
            }
            5 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    // The restore path is only considered without an active subscription.
                    // Otherwise, or when restore is not allowed, control falls through to the
                    // transfer screen below.
                    val hasSub = (fragment.hasActiveSubscription.value) as Boolean
                    if (!hasSub) {
                        val config = ((fragment.getVpnViewModel().mainConfig.value) as MainConfig?)
                        val email = if (config != null) {
                            val mailConf = config.email
                            if (mailConf != null && mailConf.enabled == true) mailConf else null
                        } else null

                        // Restore needs an enabled email config in restore mode. settingsRestore
                        // decides when it is set; otherwise restore is offered unless subActive is
                        // true. Example: with settingsRestore null and subActive null the result
                        // is true, so the restore sheet opens.
                        val canRestore = if (email != null && email.isEmailRestoreMode) {
                            val restoreMode = email.settingsRestore
                            if (restoreMode != null) restoreMode
                            else {
                                if (config != null && config.subActive == true) false else true
                            }
                        } else false

                        if (canRestore) {
                            try {
                                AnalyticsLogger.logEvent(
                                    "settings_email_opened",
                                    mapOf("purpose" to "restore")
                                )
                            } catch (e: Throwable) {
                                e.message
                            }
                            EmailSaveSheet.open(
                                fragment.requireActivity(),
                                "settings",
                                ClientInfo.RESTORE
                            )
                            // Returning here skips the transfer navigation below.
                            return Unit
                        }
                    }
                    // When getServerUi returns null, the tap does nothing.
                    fragment.getServerUi()?.navigateToScreen("transfer", null, "profile")
                }
                return Unit
            }
            6 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    SettingsFragment.openEmailSettings(fragment)
                }
                return Unit
            }
            7 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    // A missing form counts as not changeable, so the fallback message is shown.
                    val form = (fragment.emailConfig.value) as EmailConfig?
                    val canChange = form?.changeEnabled == true
                    if (canChange) {
                        try {
                            AnalyticsLogger.logEvent(
                                "settings_email_opened",
                                mapOf("purpose" to "change")
                            )
                        } catch (e: Throwable) {
                            e.message
                        }
                        EmailSaveSheet.open(
                            fragment.requireActivity(),
                            "settings",
                            ClientInfo.CHANGE
                        )
                    } else {
                        // The text comes from config key change_soon, with the built-in text as
                        // the default.
                        val msg = ConfigStore.getConfigValue(
                            "change_soon",
                            "Сменить почту пока нельзя — эта возможность появится позже"
                        )
                        DialogStageHub.show(DialogState(msg))
                    }
                }
                return Unit
            }
            8 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    val config = ((fragment.getVpnViewModel().mainConfig.value) as MainConfig?)
                    val rawRef = config?.linkTelegram ?: "example_channel"
                    try {
                        AnalyticsLogger.logEvent(
                            "settings_support_opened",
                            mapOf("target" to "telegram")
                        )
                    } catch (e: Throwable) {
                        e.message
                    }

                    // Reduce a Telegram link or handle to the bare username
                    val ref0 = rawRef.trim()
                    val ref1 = ref0.removePrefix("https://").removePrefix("http://")
                    val ref2 = ref1.removePrefix("www.")
                    val ref3 = ref2.removePrefix("t.me/").removePrefix("telegram.me/").removePrefix("telegram.dog/")
                    val ref4 = ref3.removePrefix("@")
                    val ref4Path = ref4.substringBefore('/', ref4)
                    val ref5 = ref4Path.substringBefore('?', ref4Path)

                    // The tg scheme opens the native app directly. If no activity handles it, the
                    // catch offers the same username as a web link through a chooser.
                    val nativeIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("tg://resolve?domain=$ref5")
                    )
                    try {
                        fragment.startActivity(nativeIntent)
                    } catch (e: ActivityNotFoundException) {
                        val webIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://t.me/$ref5")
                        )
                        val chooser = Intent.createChooser(webIntent, "Открыть с помощью")
                        fragment.startActivity(chooser)
                    }
                }
                return Unit
            }
            9 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    if (fragment.getResolvedLink() != null) {
                        // Share options open only once a link has been resolved; a null link
                        // leaves the tab unchanged.
                        fragment.selectedTab.value = ShareStep.OPTIONS
                    }
                }
                return Unit
            }
            10 -> {
                try {
                    AnalyticsLogger.addCustomKey("device_id", "copied")
                } catch (e: Throwable) {
                    e.message
                }
                val clipboard = fragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The same device UUID is copied here and shown by id 11.
                val safeDeviceId = DeviceUUIDGenerator(fragment.requireContext()).getDeviceUUID()
                val clip = ClipData.newPlainText("Vendor ID", safeDeviceId)
                clipboard.setPrimaryClip(clip)
                // Android 13+ shows its own clipboard confirmation
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // Below that Android level, the app shows its own success toast for 2200 ms.
                    DialogStageHub.show(
                        DialogState(
                            "ID скопирован",
                            icon = Icons.Outlined.CheckCircle,
                            type = ToastType.SUCCESS,
                            durationMs = 2200L
                        )
                    )
                }
                return Unit
            }
            11 -> {
                // Here isProcessing acts as the truncate flag. When it is true, the id is shown as
                // its first eight characters plus "...", and the flag flips so the next tap shows
                // the id in full. Example: a 36-character id becomes 8 characters and "...", while
                // an id of 8 or fewer characters stays whole.
                val isHidden = (fragment.isProcessing.value) as Boolean
                try {
                    AnalyticsLogger.addCustomKey("device_id_display", if (isHidden) "truncated" else "full")
                } catch (e: Throwable) {
                    e.message
                }
                val safeId = DeviceUUIDGenerator(fragment.requireContext()).getDeviceUUID()
                val displayId = if (isHidden && safeId.length > 8) "${safeId.substring(0, 8)}..." else safeId
                fragment.userName.value = displayId
                fragment.isProcessing.value = !isHidden
                return Unit
            }
            12 -> {
                // Id 13's confirm callback calls this branch, and the branch does not check
                // isClickAllowed itself.
                fragment.view?.let { HapticHelper(it).performFeedback(5, 0) }
                try {
                    AnalyticsLogger.addCustomKey("vpn_key", "deleted")
                } catch (e: Throwable) {
                    e.message
                }
                // Deletion runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch { KeyDeleter(fragment).delete() }
                return Unit
            }
            13 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    // Confirming builds a fresh handler with id 12 and invokes it; cancelling does
                    // nothing here.
                    AlertDialogs.showConfirm(
                        "Удалить VPN ключ?",
                        "Это действие удалит VPN конфигурацию. Вы сможете получить новый ключ на главной странице.",
                        "Удалить",
                        { SettingsActionHandler(fragment, 12).invoke() },
                        "Отмена"
                    )
                }
                return Unit
            }
            14 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    try {
                        AnalyticsLogger.logEvent("settings_about_opened", emptyMap<String, String>())
                    } catch (e: Throwable) {
                        e.message
                    }
                    val cfg = fragment.getVpnViewModel().mainConfig.value as MainConfig?
                    fragment.isRestoring.value = cfg?.showCompany == true
                    fragment.isLinking.value = true
                }
                return Unit
            }
            15 -> {
                // Closes the view that id 14 opened by setting isLinking.
                fragment.isLinking.value = false
                return Unit
            }
            16 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    val fm = fragment.requireActivity().supportFragmentManager
                    val current = fm.findFragmentById(R.id.detail_container)
                    // Replacing only when a SubscriptionFragment is not already shown keeps
                    // repeated taps from stacking duplicate fragments and back-stack entries.
                    if (current !is SubscriptionFragment) {
                        fm.beginTransaction().apply {
                            replace(R.id.detail_container, SubscriptionFragment())
                            addToBackStack(null)
                            commit()
                        }
                    }
                }
                return Unit
            }
            17 -> {
                // Cycle to the next theme mode
                val cyclePool = ThemeModeHolder.mode.value
                // The when has no else branch, so it must cover every ThemeMode value, and a new
                // mode needs a branch here. Each tap moves PLAIN to GLASS, GLASS to AUTO, and AUTO
                // back to PLAIN.
                val nextMode = when (cyclePool) {
                    ThemeMode.PLAIN -> ThemeMode.GLASS
                    ThemeMode.GLASS -> ThemeMode.AUTO
                    ThemeMode.AUTO -> ThemeMode.PLAIN
                }
                ThemeModeHolder.mode.value = nextMode
                return Unit
            }
            18 -> {
                val meta = AvatarManager.getAvatarInfo()
                val hasManualAva = AvatarManager.hasAvatar()
                val hasTgIcon = meta?.present == true
                // The avatar sheet opens only if an avatar is set manually or the metadata reports
                // one present. Old error and upload flags are cleared before the sheet shows.
                if (hasTgIcon || hasManualAva) {
                    fragment.view?.let { HapticHelper(it).performLightClick() }
                    val state = fragment.avatarState
                    state.errorText.value = null
                    state.isUploading.value = false
                    state.sheetVisible.value = true
                }
                return Unit
            }
            19 -> {
                fragment.requireContext()
                // Re-reads the subscription override, redraws the UI state, refreshes the profile
                // email when the host is a MainActivity, and retries pending avatar work.
                fragment.debugSubscriptionState.value = SubscriptionOverride.current()
                fragment.updateUiState()
                (fragment.activity as? MainActivity)?.refreshProfileEmail()
                AvatarManager.retryPending()
                return Unit
            }
            20 -> {
                if (SettingsFragment.isClickAllowed(fragment)) {
                    val act = fragment.requireActivity()
                    // Opens a sheet page for the debug source with a one-entry list holding an
                    // empty string.
                    PaymentLaunchArgs.openPage(
                        act,
                        PaymentLaunchArgs(listOf(""), LinkType.SHEET, NamedSource("debug"), "debug")
                    )
                }
                return Unit
            }
            21 -> {
                fragment.view?.let { HapticHelper(it).performLightClick() }
                fragment.selectedTab.value = ShareStep.QR
                return Unit
            }
            22 -> {
                fragment.view?.let { HapticHelper(it).performLightClick() }
                // The share step closes before the chooser starts; without a resolved link,
                // nothing is shared.
                fragment.selectedTab.value = ShareStep.NONE
                val link = fragment.getResolvedLink()
                if (link != null) {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, link)
                        putExtra(Intent.EXTRA_SUBJECT, "Дед Proxy - Скачай приложение")
                    }
                    fragment.startActivity(
                        Intent.createChooser(shareIntent, "Поделиться")
                    )
                }
                return Unit
            }
            23 -> {
                // Dismisses the share steps without sharing.
                fragment.selectedTab.value = ShareStep.NONE
                return Unit
            }
            24 -> {
                fragment.view?.let { HapticHelper(it).performLightClick() }
                if (!fragment.isAvatarBusy()) {
                    val state = fragment.avatarState
                    state.errorText.value = null
                    state.isUploading.value = false
                    // When camera permission is granted, the camera starts at once; otherwise the
                    // permission is requested through openDocumentLauncher.
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        fragment.launchCamera()
                    } else {
                        fragment.openDocumentLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                return Unit
            }
            25 -> {
                fragment.view?.let { HapticHelper(it).performLightClick() }
                if (!fragment.isAvatarBusy()) {
                    val state = fragment.avatarState
                    state.errorText.value = null
                    state.isUploading.value = false
                    try {
                        // If launching the picker throws, the error appears on the avatar sheet as
                        // config text with a built-in default.
                        fragment.pickImageLauncher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    } catch (e: Throwable) {
                        state.showError(
                            ConfigStore.getConfigValue(
                                "profile_avatar_fail_open",
                                "Не получилось открыть это фото. Выберите другое"
                            )
                        )
                    }
                }
                return Unit
            }
            26 -> {
                if (!fragment.isAvatarBusy()) {
                    fragment.view?.let { HapticHelper(it).performLightClick() }
                    val st = fragment.avatarState
                    st.errorText.value = null
                    st.isUploading.value = false
                    // Removal runs in a new scope with a SupervisorJob on Dispatchers.Default,
                    // which is not tied to the fragment's lifecycle.
                    CoroutineScope(SupervisorJob()).launch(Dispatchers.Default) {
                        // Removing the avatar closes the sheet; a failure stays on it as an error.
                        val error = AvatarManager.removeAvatar()
                        if (error != null) st.showError(error) else st.sheetVisible.value = false
                    }
                }
                return Unit
            }
            27 -> {
                // runCatching swallows any failure to open the app's system details screen.
                runCatching {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().packageName, null)
                    )
                    fragment.startActivity(intent)
                }
                return Unit
            }
            28 -> {
                // Clears the avatar state's pending bitmap.
                fragment.avatarState.pendingBitmap.value = null
                return Unit
            }
            else -> {
                // Uses the same guard as id 16: the LogFragment replaces the detail container only
                // when it is not already shown.
                if (SettingsFragment.isClickAllowed(fragment)) {
                    val fm = fragment.requireActivity().supportFragmentManager
                    val current = fm.findFragmentById(R.id.detail_container)
                    if (current !is LogFragment) {
                        fm.beginTransaction().apply {
                            replace(R.id.detail_container, LogFragment())
                            addToBackStack(null)
                            commit()
                        }
                    }
                }
                return Unit
            }
        }
    }
}
