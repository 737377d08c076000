/*
 * Decides whether a page may run a UI command and carries out the commands that can be handled in
 * place, answering each with a CommandResult holding a status word and a success flag.
 * isCommandAllowed gates route commands on ConfigHolder state, through requiresUpsell for screens.
 * executeCommand logs each command, then either acts directly (clipboard, share sheet, links, app
 * settings, haptics, notification permission, config reload) or answers "needs_close" for
 * navigation handled elsewhere. The notification flow records its outcome in permissionStatus and
 * parks its coroutine in the host UI's pendingContinuation, so through this path only one system
 * request can be waiting at a time.
 */
package app.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object CommandExecutor {
    @Volatile
    var initialized = false

    @Volatile
    @JvmField var active = false

    /**
     * Last outcome of requestNotificationPermission, either "granted" or "denied"; it stays
     * "unknown" until that method records one.
     */
    @Volatile
    var permissionStatus: String = "unknown"

    /**
     * Branches are tried top to bottom, so a name matched by an earlier branch never reaches a
     * later one; for example, if serviceScreen held "email", the email rules would not run. A null
     * config counts as not active, so service screens are then allowed. Example for "email":
     * config not active, email enabled and not linked, settingsSave null and subActive true gives
     * true. With settingsSave false the result is false whatever subActive is. Unknown names give
     * false.
     */
    fun requiresUpsell(screen: String): Boolean {
        val mc = ConfigHolder.config
        return when (screen) {
            "paywall" -> {
                val sub = ConfigHolder.subPanel
                sub != null && (sub.state ?: "none") == "renew"
            }
            in UiAction.serviceScreen -> mc?.isActive != true
            "email" -> mc?.isActive != true && run {
                // takeIf turns a disabled email setup into null, which the null check below treats
                // as "no upsell".
                val email = mc?.email?.takeIf { it.enabled == true }
                email != null &&
                    email.linked != true &&
                    (email.settingsSave ?: (mc?.subActive == true))
            }
            "email_move" -> mc?.isActive != true && run {
                val email = mc?.email
                    ?.takeIf { it.enabled == true }
                    ?.takeIf { it.isEmailRestoreMode }
                // Here a null settingsRestore falls back to the opposite of the email case:
                // restore is offered when the subscription is not active.
                email != null &&
                    (email.settingsRestore ?: (mc?.subActive != true))
            }
            "mode" -> BackPressHelper.modeAvailable
            in UiAction.screenNames -> true
            else -> false
        }
    }

    /**
     * Screen routes defer to requiresUpsell, web routes run only while the config is inactive,
     * home routes only for names in reconnectActions, and every other command is allowed.
     */
    @JvmStatic
    fun isCommandAllowed(command: UiAction): Boolean = when (command) {
        is ScreenRoute -> requiresUpsell(command.screenName)
        is WebRoute -> !ConfigHolder.isActive()
        is HomeRoute -> UiAction.reconnectActions.contains(command.name)
        else -> true
    }

    /**
     * executeCommand calls this for every command, so each command is logged under this one event
     * name with its description as the message.
     */
    @JvmStatic
    fun logPaymentPageOpen(context: Context, message: String) {
        LogManager.logEvent(
            context,
            "payment_page_open",
            message,
            null,
        )
    }

    @JvmStatic
    fun performHaptic(view: View, style: String) {
        val helper = HapticHelper(view)
        // Any unrecognised style name falls back to LIGHT.
        val hapticStyle = when (style) {
            "success" -> HapticStyle.SUCCESS
            "selection" -> HapticStyle.SELECTION
            "medium" -> HapticStyle.MEDIUM
            "error" -> HapticStyle.ERROR
            "warning" -> HapticStyle.WARNING
            else -> HapticStyle.LIGHT
        }
        // The effect is picked by the declaration position of the style.
        when (hapticStyle.ordinal) {
            0 -> helper.performTick()
            1 -> helper.performFeedback(
                0,
                1,
            )
            2 -> {
                // MEDIUM does nothing while haptics are disabled. Otherwise the heavy click runs
                // only when the view's own feedback call reports failure.
                if (HapticHelper.enabled && !view.performHapticFeedback(4, 1)) {
                    helper.performHeavyClick()
                }
            }
            3 -> helper.vibrateCustomPattern()
            4 -> helper.performFeedback(
                5,
                0,
            )
            5 -> helper.performHeavyClick()
        }
    }

    /**
     * Any failure, such as no app handling the link, is returned as false instead of being thrown.
     */
    fun openUrl(context: Context, url: String): Boolean = try {
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(268435456)
        }
        context.startActivity(intent)
        true
    } catch (_: Throwable) {
        false
    }

    /**
     * Opens this app's system details page. As with openUrl, a failure to start it becomes false.
     */
    fun openAppSettings(activity: FragmentActivity): Boolean = try {
        val intent = Intent(
            "android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.fromParts("package", activity.packageName, null),
        )
        activity.startActivity(intent)
        true
    } catch (_: Throwable) {
        false
    }

    /**
     * Results: already allowed gives "granted"; no system dialog available gives "settings", after
     * opening app settings; no way to ask gives "unsupported"; otherwise the user's answer is
     * stored in permissionStatus and returned.
     */
    suspend fun requestNotificationPermission(activity: FragmentActivity): CommandResult {
        if (PaymentCheckStore.isGranted(activity)) {
            CommandExecutor.permissionStatus = "granted"
            return CommandResult("granted", true)
        }
        val host = activity as? ServerUiHost
        val ui = host?.serverUi
        // requestPermission is false below API 33, so older devices are sent to the settings page
        // instead of a dialog.
        if (!PaymentCheckStore.requestPermission(activity)) {
            CommandExecutor.permissionStatus = "denied"
            openAppSettings(activity)
            return CommandResult("settings", false)
        }
        val granted = if (ui != null) {
            val sdk = Build.VERSION.SDK_INT
            val mainActivity = ui.activity
            if (sdk < 33) {
                !(sdk >= 33 &&
                    ContextCompat.checkSelfPermission(
                        mainActivity,
                        "android.permission.POST_NOTIFICATIONS",
                    ) != 0)
            } else if (ui.pendingContinuation != null) {
                false
            } else {
                // The coroutine is parked in pendingContinuation until something resumes it, and
                // cancellation clears the slot so a later request is not blocked.
                suspendCancellableCoroutine { continuation ->
                    ui.pendingContinuation = continuation
                    continuation.invokeOnCancellation { ui.pendingContinuation = null }
                    try {
                        mainActivity.launchPushPermissionRequest()
                    } catch (_: Throwable) {
                        ui.pendingContinuation = null
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                }
            }
        } else {
            // Without a server UI, only an activity that can ask for the permission itself is
            // supported.
            if (activity !is PushPermissionRequester) {
                return CommandResult("unsupported", false)
            }
            activity.requestPushPermission()
        }
        CommandExecutor.permissionStatus = if (granted) "granted" else "denied"
        return CommandResult(CommandExecutor.permissionStatus, granted)
    }

    suspend fun executeCommand(
        activity: FragmentActivity,
        command: UiAction,
    ): CommandResult {
        CommandExecutor.logPaymentPageOpen(activity, "cmd ${command.describe()}")
        when (command) {
            is ReportCommand -> return CommandResult()
            is ToastMessage -> {
                DialogStageHub.show(DialogState(command.text))
                return CommandResult()
            }
            is CopyText -> {
                // A missing clipboard service is reported as "failed" rather than thrown.
                val clipboard = activity.getSystemService("clipboard") as? ClipboardManager
                    ?: return CommandResult("failed", false)
                clipboard.setPrimaryClip(ClipData.newPlainText("", command.text))
                // A haptic failure is ignored so that it cannot turn a completed copy into an
                // error.
                runCatching {
                    HapticHelper(activity.window.decorView).performTick()
                }
                return CommandResult()
            }
            is ShareContent -> {
                // Null parts are dropped before joining; text "a" with url "b" shares "a b", and
                // with only one of them set, just that part is shared.
                val shareText =
                    listOfNotNull(command.text, command.url)
                        .joinToString(" ")
                if (shareText.isBlank()) {
                    return CommandResult("failed", false)
                }
                val intent = Intent("android.intent.action.SEND").apply {
                    type = "text/plain"
                    putExtra("android.intent.extra.TEXT", shareText)
                }
                return try {
                    activity.startActivity(Intent.createChooser(intent, null))
                    CommandResult()
                } catch (_: Throwable) {
                    CommandResult("failed", false)
                }
            }
            is LinkRoute -> {
                val opened = CommandExecutor.openUrl(activity, command.url)
                return CommandResult(if (!opened) "failed" else "", opened)
            }
            is ScreenRoute, is WebRoute, is HomeRoute, CloseCheckout -> return CommandResult(
                "needs_close",
                false,
            )
            RefreshRoute -> {
                val reloaded = if (activity is ServerUiHost) {
                    val ui = activity.serverUi
                    // Starts a forced, silent recheck, then waits up to 20 seconds for
                    // ConfigHolder.load(). A timeout yields null, which compares unequal to true
                    // and so reports "failed".
                    ui.viewModel.requestRecheck(silent = true, force = true)
                    kotlinx.coroutines.withTimeoutOrNull(20_000L) { ConfigHolder.load() } == true
                } else {
                    false
                }
                return CommandResult(if (!reloaded) "failed" else "", reloaded)
            }
            PushRoute -> return CommandExecutor.requestNotificationPermission(activity)
            SettingsRoute -> {
                val opened = CommandExecutor.openAppSettings(activity)
                return CommandResult(if (!opened) "failed" else "", opened)
            }
            is HapticEffect -> {
                CommandExecutor.performHaptic(activity.window.decorView, command.style)
                // The effect is attempted first, and the result then reports "off" with ok false
                // while haptics are disabled.
                return CommandResult(
                    if (!HapticHelper.enabled) "off" else "",
                    HapticHelper.enabled,
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

/** How a page command ended: a status word for the page ("" on success) and whether it worked. */
data class CommandResult(val status: String = "", val ok: Boolean = true)

/** The haptic styles a page can ask for, in the order that picks their effect. */
enum class HapticStyle { SELECTION, LIGHT, MEDIUM, SUCCESS, WARNING, ERROR }

/** An activity that can ask for the notification permission itself. */
interface PushPermissionRequester {
    suspend fun requestPushPermission(): Boolean
}

/** The notification permission as page commands see it. */
object PaymentCheckStore {
    /** Whether notifications are allowed now. */
    fun isGranted(context: android.content.Context): Boolean =
        androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Whether a system dialog can ask for it: only from API 33, below that it is a setting. */
    fun requestPermission(activity: FragmentActivity): Boolean = Build.VERSION.SDK_INT >= 33

    /** Opens the feature [source] that [method] asked for (the promo's transfer): runs [open]. */
    fun launchFeature(activity: FragmentActivity, source: String, method: String, open: () -> Unit) = open()

    /** Keeps the user's answer (NotificationPermissionManager counts refusals), before the app acts on it. */
    suspend fun awaitCheck(granted: Boolean) =
        ru.telviren.android.util.NotificationPermissionManager.savePermissionResult(AppContext.get(), granted)
}
