/*
 * Decides whether screens and commands are blocked and carries out Command values for a
 * FragmentActivity: opening links and app settings, copying, sharing, notices, haptic responses,
 * the push permission request and a manual update check. executeCommand is the entry point: it
 * logs every command and then hands it to the helpers below, some of which suspend until a system
 * prompt or a background fetch finishes. The volatile fields are process-wide state visible across
 * threads, and pushPermissionStatus is overwritten on each push permission outcome. In the
 * explicit branches, failure pairs a status string with false, while success pairs a blank status
 * with true.
 */
package app.core

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telviren.android.activity.MainActivity

/** Выполнение [Command]: открытие URL, диалоги, буфер обмена, хаптика, проверка обновлений. */
object CommandHandler {

    @JvmField
    @Volatile
    var stateFlag: Boolean = false

    // Последний известный статус разрешения на push: "unknown", "granted" или "denied"
    @JvmField
    @Volatile
    var pushPermissionStatus: String = "unknown"

    @JvmField
    @Volatile
    var extraFlag: Boolean = false

    /**
     * The first matching branch wins. A name listed in Command.blockedWhenInactive is therefore
     * decided there, before the email rules are reached.
     */
    @JvmStatic
    fun isScreenBlocked(screen: String): Boolean {
        val cfg = ConfigHolder.config

        // Example: config not active, email enabled and unlocked, overrideFlag null and trialUsed
        // true blocks "email", while overrideFlag false unblocks it. For "email_move", a null
        // pending falls back to "trial not used".
        return when {
            // На renew-подписке страница оплаты закрыта
            screen == "paywall" -> ConfigHolder.subPanel.let {
                // A panel with a null type is treated as "none", so only a type matching "renew"
                // blocks. With no panel at all, the paywall stays open.
                it != null && TextUtil.matches(it.type ?: "none", "renew")
            }

            // Эти экраны закрыты, пока флаг active в конфиге не выставлен
            screen in Command.blockedWhenInactive -> cfg?.active != true

            // Email: закрыт только при неактивном конфиге и включённом, не заблокированном разделе
            screen == "email" -> cfg?.active != true &&
                (cfg?.email?.takeIf { it.enabled == true }?.let { e ->
                    e.locked != true && (e.overrideFlag ?: (cfg?.trialUsed == true))
                } ?: false)

            // Переезд email: та же проверка раздела, плюс валидность его настроек
            screen == "email_move" -> cfg?.active != true &&
                (cfg?.email?.takeIf { it.enabled == true && it.isValid() }
                    ?.let { e -> e.pending ?: (cfg?.trialUsed != true) } ?: false)

            // "mode" is blocked exactly while ActionDispatcher.modeEnabled is true.
            screen == "mode" -> ActionDispatcher.modeEnabled

            else -> screen in Command.blockedScreens
        }
    }

    /**
     * Any command type not listed here is blocked by default. RequiresSubscription is blocked
     * whenever ConfigHolder.isRestricted() is false.
     */
    @JvmStatic
    fun isCommandBlocked(cmd: Command): Boolean = when (cmd) {
        is OpenScreen -> isScreenBlocked(cmd.screen)
        is BlockedCommand -> cmd.name in Command.blockedCommands
        is RequiresSubscription -> !ConfigHolder.isRestricted()
        else -> true
    }

    @JvmStatic
    fun applyHapticStyle(view: View, style: String) {
        val hf = HapticFeedback(view)
        // Unrecognised style strings fall back to LIGHT.
        val type = when (style) {
            "success" -> HapticStyle.SUCCESS
            "selection" -> HapticStyle.SELECTION
            "medium" -> HapticStyle.MEDIUM
            "error" -> HapticStyle.ERROR
            "warning" -> HapticStyle.WARNING
            else -> HapticStyle.LIGHT
        }
        // Отклик выбирается по порядковому номеру стиля
        when (type.ordinal) {
            // The response is chosen by the ordinal, not by the constant. Reordering HapticStyle's
            // constants changes which response each style produces.
            0 -> hf.tick()
            1 -> hf.vibrate(0, 1)
            // This branch does nothing while HapticFeedback.enabled is false.
            // FLAG_IGNORE_VIEW_SETTING makes the view attempt the tick even if its own haptic
            // setting is off.
            2 -> if (HapticFeedback.enabled) {
                // Если система не отработала отклик, — запасной вариант.
                val handled = view.performHapticFeedback(
                    HapticFeedbackConstants.CLOCK_TICK,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING,
                )
                if (!handled) hf.fallback(2)
            }
            3 -> hf.doubleTick()
            4 -> hf.vibrate(5, 0)
            5 -> hf.heavy()
        }
    }

    @JvmStatic
    fun logPaymentPageOpen(context: Context, message: String) {
        // Every message goes under the single event name "payment_page_open", including the
        // command and update-check lines sent from this object.
        Analytics.log(context, "payment_page_open", message, 8)
    }

    @JvmStatic
    fun openAppSettings(activity: FragmentActivity): Boolean = runCatching {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null))
        )
    }.isSuccess

    @JvmStatic
    fun openUrl(context: Context, url: String): Boolean = runCatching {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Вне Activity запуск возможен только в новой task'е.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }.isSuccess

    @JvmStatic
    fun logUpdateCheck(activity: FragmentActivity, result: String, level: String?) {
        // Example: result "available" with level "hard" logs "check_update available hard"; with a
        // null level it logs "check_update available".
        val levelPart = level?.let { " $it" }.orEmpty()
        logPaymentPageOpen(activity, "check_update $result$levelPart")
        // Telemetry failures are only logged, so the update check still returns its result.
        runCatching {
            Telemetry.logEventParams("update_check_manual", ParamsFactory.create().apply {
                put("result", result)
                level?.let { put("level", it) }
            }.build())
        }.onFailure { ErrorLogger.log(it) }
    }

    // Запрос разрешения на push: при отказе открываются настройки приложения,
    // иначе системный запрос идёт через serverUi или через саму Activity.
    suspend fun requestPushPermission(activity: FragmentActivity): StatusResult {
        // When canRequest is true, no prompt is shown and the status is recorded as granted
        // straight away.
        if (ActivityRouter.canRequest(activity)) {
            pushPermissionStatus = "granted"
            return StatusResult("granted", true)
        }

        val sui = (activity as? ServerUiHost)?.serverUi
        // A false result means the prompt cannot be used. The status becomes "denied" and the user
        // is sent to the app settings screen instead.
        if (!ActivityRouter.awaitPermission(activity)) {
            pushPermissionStatus = "denied"
            openAppSettings(activity)
            return StatusResult("settings", false)
        }

        val granted = if (sui != null) {
            // Before Android 13 there is no runtime notification permission, so this path counts
            // as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                true
            } else if (sui.pendingPushPermission != null) {
                false
            } else {
                // The continuation is parked in sui.pendingPushPermission so the code receiving
                // the system answer can resume it. Cancelling the caller clears that slot.
                suspendCancellableCoroutine { cont ->
                    sui.pendingPushPermission = cont
                    cont.invokeOnCancellation { sui.pendingPushPermission = null }
                    // If launching the prompt throws, the slot is cleared and the caller resumes
                    // with false. The isActive check avoids resuming an already cancelled
                    // continuation.
                    if (runCatching { sui.activity.launchPushPermissionRequest() }.isFailure) {
                        sui.pendingPushPermission = null
                        if (cont.isActive) cont.resume(false)
                    }
                }
            }
        } else if (activity is PushPermissionRequester) {
            activity.requestPushPermission()
        } else {
            // Returning here leaves pushPermissionStatus unchanged.
            return StatusResult("unsupported", false)
        }
        pushPermissionStatus = if (granted) "granted" else "denied"
        return StatusResult(pushPermissionStatus, granted)
    }

    // Ручная проверка обновлений: уведомление о ходе проверки, затем диалог
    // обновления или сообщение с результатом.
    suspend fun checkForUpdates(activity: FragmentActivity): StatusResult {
        // While UpdateChecker.checked is set, the call returns "busy" without showing any notice.
        if (UpdateChecker.checked) return StatusResult("busy", false)

        Notifier.show(
            NoticeMessage(
                ConfigHolder.localized("update_checking", "Проверяем обновления…"),
                durationMs = 2200L,
            )
        )
        val outcome = if (UpdateChecker.checked) {
            UpdateOutcome.Busy
        } else {
            // The flag is set before the fetch starts, so overlapping calls see "busy".
            UpdateChecker.checked = true
            val appContext = activity.applicationContext
            // The job runs in UpdateChecker.scope with the application context, so it holds no
            // reference to the activity. await suspends the caller until the job yields an
            // outcome.
            UpdateChecker.scope.async {
                FetchUpdateJob(appContext)()
            }.await()
        }
        return when (outcome) {
            is UpdateOutcome.Available -> {
                val data = outcome.data
                logUpdateCheck(activity, "available", data.type)
                // A non-"hard" update shows a cancelable dialog. A "hard" update finishes any
                // activity other than MainActivity and shows nothing here.
                if (data.type != "hard") {
                    val mainText = data.notes.trim().ifEmpty { "Доступно обновление" }
                    // Example: subtitle S and version V give "S", a blank line, then "Версия V".
                    // If both are blank, the message is null.
                    val extra = listOfNotNull(
                        data.subtitle?.trim()?.takeIf(String::isNotEmpty),
                        data.version?.trim()?.takeIf(String::isNotEmpty)
                            ?.let { "Версия $it" },
                    ).joinToString(separator = "\n\n").ifEmpty { null }
                    val buttonLabel = data.buttonLabel.trim().ifEmpty { "Обновить" }
                    DialogFactory.show(
                        title = mainText,
                        message = extra,
                        posText = buttonLabel,
                        posAction = { u -> Command.urlOrNull(u)?.let { openUrl(activity, it) } },
                        negText = ConfigHolder.localized("update_later", "Позже"),
                        cancelable = true,
                    )
                } else if (activity !is MainActivity) {
                    activity.finish()
                }
                StatusResult("available", true)
            }
            UpdateOutcome.Latest -> {
                logUpdateCheck(activity, "latest", null)
                Notifier.show(
                    NoticeMessage(
                        ConfigHolder.localized("update_latest", "У вас последняя версия"),
                        durationMs = 3000L,
                    )
                )
                StatusResult("latest", true)
            }
            UpdateOutcome.Failed -> {
                logUpdateCheck(activity, "failed", null)
                Notifier.show(
                    NoticeMessage(
                        ConfigHolder.localized(
                            "update_check_failed",
                            "Не удалось проверить. Попробуйте позже",
                        ),
                        durationMs = 3000L,
                    )
                )
                StatusResult("failed", false)
            }
            UpdateOutcome.Busy -> StatusResult("busy", false)
        }
    }

    suspend fun executeCommand(activity: FragmentActivity, cmd: Command): StatusResult {
        logPaymentPageOpen(activity, "cmd ${cmd.label()}")
        return when (cmd) {

            is OpenUrl -> openUrl(activity, cmd.url).let {
                // A failed launch reports "failed"; success reports a blank status with true.
                StatusResult(if (!it) "failed" else "", it)
            }

            // Через serverUi, если Activity его даёт; иначе — при наличии transfer-потока.
            Ignore -> {
                // A ServerUiHost with a null serverUi counts as not handled. It does not fall
                // through to the transfer check.
                val handled = if (activity is ServerUiHost) {
                    activity.serverUi?.let { ShowPaywallAction(it)() } ?: false
                } else if (ConfigHolder.transferFlow != null) {
                    TransferSubscriptionAction()()
                } else false
                StatusResult(if (!handled) "failed" else "", handled)
            }

            is CopyToClipboard -> {
                // Without a clipboard service, the command fails before anything is copied.
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    ?: return StatusResult("failed", false)

                val clip = ClipData.newPlainText("", cmd.text)
                cm.setPrimaryClip(clip)

                // A haptic error is only logged, so the copy still reports success.
                runCatching { HapticFeedback(activity.window.decorView).confirm() }
                    .onFailure { ErrorLogger.log(it) }
                StatusResult()
            }

            is ShowToast -> {
                Notifier.show(NoticeMessage(cmd.text, durationMs = 3000L))
                StatusResult()
            }

            // Запрос разрешения на push-уведомления.
            Placeholder -> requestPushPermission(activity)

            is ShareData -> {
                // Null parts are dropped: text and url are joined with one space, and text alone
                // is used as is. A blank result fails without starting a share.
                val payload = listOfNotNull(cmd.text, cmd.url).joinToString(" ")
                if (payload.isBlank()) {
                    StatusResult("failed", false)
                } else {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, payload)
                    }

                    runCatching {
                        // The chooser has no title. If no app can receive the share, the exception
                        // becomes a "failed" result.
                        activity.startActivity(Intent.createChooser(intent, null))
                    }.fold(
                        onSuccess = { StatusResult() },
                        onFailure = { StatusResult("failed", false) },
                    )
                }
            }

            OpenAppSettingsCommand -> {
                val success = openAppSettings(activity)
                StatusResult(if (!success) "failed" else "", success)
            }

            // Возвращает "off", если хаптика выключена.
            is SetHapticStyle -> {
                // The style is applied first. The result then mirrors HapticFeedback.enabled,
                // reporting "off" and false while haptics are disabled.
                applyHapticStyle(activity.window.decorView, cmd.style)
                StatusResult(
                    if (!HapticFeedback.enabled) "off" else "",
                    HapticFeedback.enabled,
                )
            }

            is Close -> StatusResult()
            CheckUpdatesCommand -> checkForUpdates(activity)

            is OpenScreen,
            is RequiresSubscription,
            is BlockedCommand,
            Dismiss,
                -> StatusResult("needs_close", false)
        }
    }
}
