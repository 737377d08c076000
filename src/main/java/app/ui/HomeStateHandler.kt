/*
 * Routes untyped callback values into updates on a TunnelListFragment: the status pill, dialogs,
 * banners, text views, state holders and permission requests. Each instance is a Function1 whose
 * branch number is fixed at construction, so every observer or callback gets its own instance and
 * always runs the same case. Each case casts the incoming value to the type it expects. Nullable
 * casts ending in "?: return" treat null as a no-op, and a value of another type fails with
 * ClassCastException. Branches 6 and 7 share the fragment's appUpdate field: branch 7 writes it,
 * and branch 6 shows info banners only while it is null, so the two kinds of banner never show
 * together.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.CreditCard
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.telviren.android.R
import ru.telviren.android.api.models.AppUpdate
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.model.VPNState

/**
 * The fragment reference is the only state shared between cases. Any branch value outside 0 to 28,
 * including negative ones, falls through to the final else and runs the auto-connect path.
 */
class HomeStateHandler(private val homeFragment: TunnelListFragment, private val branch: Int) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (branch) {
            0 -> {
                // Show the status pill and a haptic tick shortly after the connection became protected.
                val connectingStartedAt = input as Long? ?: return
                // Three conditions must all hold: the fragment is still attached, at most 3000 ms
                // have passed since connecting started, and the mode is PROTECTED. Example:
                // started at 10 000 ms elapsed realtime and now 12 500 gives 2500, so the pill
                // shows; at 13 001 it is skipped.
                val canShowConnectedPill =
                    homeFragment.isAdded &&
                        SystemClock.elapsedRealtime() - connectingStartedAt <= 3000L &&
                        homeFragment.vpnViewModel.connectionMode.value == ConnectionMode.PROTECTED
                if (canShowConnectedPill) {
                    val dismissDelay = homeFragment.connectedAlertDismissDelayMs
                    // The deadline uses uptimeMillis, the same clock Handler.postDelayed counts
                    // in, so the stored deadline and the posted clear below expire together. It is
                    // assigned before refreshStatus(), so anything that refresh reads already sees
                    // the new value.
                    homeFragment.connectedAlertVisibleUntilUptimeMillis =
                        SystemClock.uptimeMillis() + dismissDelay
                    homeFragment.refreshStatus()
                    homeFragment.binding?.root?.findViewById<View>(R.id.status_pill)?.let {
                        TunnelListFragment.animatePill(it)
                    }
                    // requireView() throws when the fragment has no view, and a haptic failure
                    // must not abort the alert. Catching Throwable keeps the pill shown in either
                    // case.
                    try {
                        HapticHelper(homeFragment.requireView()).performLightClick()
                    } catch (_: Throwable) {
                    }
                    // The clear is posted with the same dismissDelay that set the deadline, so the
                    // pill is removed once that time is up.
                    homeFragment.uiHandler.postDelayed(
                        homeFragment::clearConnectedAlert,
                        dismissDelay
                    )
                }
            }
            1 -> {
                // Result of a subscription check.
                val status = input as LicenseStatus? ?: return
                // Dialogs are shown only while the fragment is attached. A result that arrives
                // after detaching is dropped.
                if (!homeFragment.isAdded) return
                when (status) {
                    LicenseStatus.ACTIVE -> {
                        AlertDialogs.showAlert(
                            "Подписка активна",
                            "Дело не в подписке. Включите VPN ещё раз — мы перепроверим соединение, а если не поможет, попробуйте сменить сервер.",
                            Icons.Outlined.CheckCircle,
                            "Включить снова",
                            BindingAction(homeFragment, 5),
                            "Позже"
                        )
                    }

                    LicenseStatus.EXPIRED -> {
                        AlertDialogs.showAlert(
                            "Подписка закончилась",
                            "Доступ приостановлен — VPN снова заработает сразу после продления.",
                            Icons.Outlined.CreditCard,
                            "Продлить",
                            BindingAction(homeFragment, 4),
                            "Позже",
                            level = AlertLevel.ERROR
                        )
                    }

                    LicenseStatus.NETWORK_ERROR -> {
                        AlertDialogs.showError(
                            "Не удалось проверить подписку. Проверьте интернет и попробуйте ещё раз.",
                            onRetry = BindingAction(homeFragment, 6)
                        )
                    }
                }
            }
            2 -> {
                // Promo home-offer taps and generic text/link actions.
                when (val event = input as LinkEvent?) {
                    ActivateTap -> {
                        // The direct activation tap goes straight to payment and passes action
                        // index 0. The fallback in ConnectAction passes index 1, so the two entry
                        // points stay distinct.
                        StorePaymentLauncher.launchPayment(
                            homeFragment.requireActivity(),
                            homeFragment.vpnViewModel,
                            false,
                            SubscriptionActions(homeFragment, 0)
                        )
                    }

                    AcceptAction -> Unit
                    ConnectAction -> {
                        // A null at any step, whether config, resolver result or action state,
                        // leaves tapAction null and sends the tap to the payment fallback below.
                        val tapAction = HomeActionResolver
                            .resolve(homeFragment.vpnViewModel.mainConfig.value)
                            ?.actionState
                            ?.value
                        val payload = tapAction?.toAction()
                        val vpnHandled = if (tapAction != null && payload != null) {
                            val serverUi = (homeFragment.activity as? ServerUiHost)?.serverUi
                            // The action counts as handled only if the host activity implements
                            // ServerUiHost and handleAction returns true. A null alt list is
                            // passed as an empty list.
                            val handled = serverUi != null &&
                                @Suppress("UNCHECKED_CAST")
                                serverUi.handleAction(payload, "vpn_tap", ScreenSource.HOME, null, (tapAction.alt as List<String>?).orEmpty())
                            if (handled) {
                                // The analytics event is logged only for taps that serverUi
                                // actually consumed. Fallback taps are not logged here.
                                AnalyticsLogger.logEvent("vpn_tap_action", emptyMap<String, String>())
                            }
                            handled
                        } else {
                            false
                        }

                        if (!vpnHandled) {
                            val offer = homeFragment.vpnViewModel.mainConfig.value?.homeOffer
                            // The tap time is recorded only when the home offer is enabled. In
                            // both cases the payment flow still launches.
                            if (offer?.enabled == true) homeFragment.vpnViewModel.offerTapAt = SystemClock.elapsedRealtime()
                            StorePaymentLauncher.launchPayment(
                                homeFragment.requireActivity(),
                                homeFragment.vpnViewModel,
                                false,
                                SubscriptionActions(homeFragment, 1)
                            )
                        }
                    }

                    is OpenLink -> {
                        try {
                            // Uri.parse does not validate the URL. A link that no app can handle
                            // surfaces as ActivityNotFoundException, which is then shown as a 2200
                            // ms message.
                            homeFragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse(event.url)))
                        } catch (_: ActivityNotFoundException) {
                            DialogStageHub.show(
                                DialogState(
                                    message = "Не найдено приложение для открытия ссылки",
                                    durationMs = 2200L
                                )
                            )
                        }
                    }

                    is ShowTextLink -> {
                        // The dialog is cancelable, with a single acknowledge button and no
                        // callback.
                        homeFragment.requireContext().alertDialog(
                            event.title,
                            event.text,
                            "Понятно",
                            cancelable = true
                        )
                    }

                    else -> Unit
                }
            }
            3 -> {
                // Home message may contain a transfer code that needs highlighting.
                val message = input as String?
                homeFragment.binding?.mainMessage?.let { messageView ->
                    val mainText = message ?: ""
                    val mainConfig = homeFragment.vpnViewModel.mainConfig.value
                    if (mainConfig?.switchState == "transfer_code") {
                        // Word boundaries mean only a standalone run of exactly five digits
                        // matches, and find() highlights only the first one. Example: "Код 12345"
                        // matches at 4..8, while "123456" does not match at all.
                        val match = Regex("\\b\\d{5}\\b").find(mainText)
                        if (match != null) {
                            val formattedMessage = SpannableString(mainText).apply {
                                val matchStart = match.range.first
                                // range.last is inclusive, but span ends are exclusive, so adding
                                // 1 covers the last digit. In the example above the spans cover 4
                                // until 9.
                                val matchEnd = match.range.last + 1
                                setSpan(
                                    RelativeSizeSpan(1.6f),
                                    matchStart,
                                    matchEnd,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // Style 1 is Typeface.BOLD. Together with the 1.6x size and the
                                // monospace face, the code stands out from the rest of the
                                // message.
                                setSpan(StyleSpan(1), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                setSpan(TypefaceSpan("monospace"), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            messageView.text = formattedMessage
                        } else {
                            // Without a five-digit match, or outside the transfer_code state, the
                            // message is set as plain text. A null message becomes an empty
                            // string.
                            messageView.text = mainText
                        }
                    } else {
                        messageView.text = mainText
                    }
                }
                // Logging happens even when binding is null and nothing was displayed. A null
                // message is not logged.
                message?.let { MessageLogger.logMessage(50, it) }
            }
            4 -> {
                // Error message with an action button.
                val message = input as String?
                if (message != null) {
                    homeFragment.requireContext()
                    // A null message shows nothing. Otherwise the retry callback passes action
                    // index 2.
                    AlertDialogs.showError(message, onRetry = SubscriptionActions(homeFragment, 2))
                }
            }
            5 -> {
                // Server state for the compose UI; a finished state gets a haptic tick.
                val state = input as ServerState
                homeFragment.serverUi.value = state
                if (state is DoneState) {
                    // view is read with a safe call here rather than requireView(), so a state
                    // arriving without a view skips the haptic tick instead of throwing.
                    homeFragment.view?.let { HapticHelper(it).performTick() }
                }
            }
            6 -> {
                // Static info banners and update banners are mutually exclusive.
                val infoAlert = input as InfoAlert?
                if (homeFragment.appUpdate == null) {
                    // A null alert, or one that AlertStore rejects, hides the banner.
                    infoAlert?.let { alert ->
                        if (AlertStore.shouldShowAlert(alert)) {
                            homeFragment.showInfoBanner(alert)
                            // The expiration timer starts every time the banner is shown.
                            homeFragment.startBannerExpirationTimer(alert)
                        } else {
                            homeFragment.hideInfoBanner()
                        }
                    } ?: homeFragment.hideInfoBanner()
                }
            }
            7 -> {
                // An update with level "hard" is treated here as no update. It clears appUpdate
                // and takes the path that restores the info banner.
                val update = (input as AppUpdate?)?.takeIf { it.level != "hard" }
                // appUpdate is stored first, so later runs of branch 6 see whether an update
                // banner is active.
                homeFragment.appUpdate = update
                val updateState = homeFragment.appUpdateState
                if (update != null) {
                    homeFragment.hideInfoBanner()
                    updateState.value = update
                } else {
                    updateState.value = null
                    // When the update banner goes away, the current info alert from the view model
                    // is checked again, so a suppressed banner can return without waiting for
                    // branch 6.
                    val staticAlert = homeFragment.vpnViewModel.infoAlert.value
                    if (staticAlert != null && AlertStore.shouldShowAlert(staticAlert)) {
                        homeFragment.showInfoBanner(staticAlert)
                        homeFragment.startBannerExpirationTimer(staticAlert)
                    } else {
                        homeFragment.hideInfoBanner()
                    }
                }
            }
            8 -> {
                // Android notification permission requirement on Android 13+.
                if (Build.VERSION.SDK_INT >= 33) {
                    homeFragment.vpnPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    val model = homeFragment.vpnViewModel
                    model.viewModelScope.launch {
                        model.handleNotificationPermissionResult(true)
                    }
                }
            }
            9 -> {
                // Blocking notification-permission prompt.
                val prompt = input as String? ?: return
                // The rationale flag is true only when an earlier request was denied and may still
                // be asked again. That case gets an in-app explanation that requests again (index
                // 3). Otherwise, including every device below API 33, the given prompt is shown
                // with a settings button (index 4).
                if (Build.VERSION.SDK_INT >= 33 &&
                    homeFragment.requireActivity().shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
                ) {
                    homeFragment.requireContext().alertDialog(
                        "Разрешите уведомления",
                        "Android показывает статус VPN в шторке уведомлений — без этого разрешения подключение не запустится. Нажмите «Разрешить» и подтвердите в системном окне.",
                        "Разрешить",
                        SubscriptionActions(homeFragment, 3),
                        "Отмена"
                    )
                } else {
                    homeFragment.requireContext().alertDialog(
                        "Разрешите уведомления",
                        prompt,
                        "Настройки",
                        SubscriptionActions(homeFragment, 4),
                        "Отмена"
                    )
                }
            }
            10 -> {
                // Keep the main switch enabled and dim it when it is not available.
                val enabled = input as Boolean?
                homeFragment.binding?.startSwitch?.isEnabled = true
                homeFragment.binding?.startSwitch?.alpha = if (enabled!!) 1.0f else 0.5f
            }
            11 -> {
                homeFragment.refreshLayout()
            }
            12 -> {
                // Critical diagnostic error dialog.
                val alert = input as CriticalAlert? ?: return
                homeFragment.requireContext().alertDialog(
                    "Критическая ошибка",
                    alert.message,
                    "Обратиться в поддержку",
                    SubscriptionActions(homeFragment, 5),
                    "Закрыть",
                    cancelable = false
                )
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = input as Pair<Boolean, Boolean>
                val isRefreshable = pair.first
                val hasMainPayload = pair.second
                // The flag is true only for (true, false). For example, (true, true), (false,
                // false) and (false, true) all give false.
                homeFragment.hasMainData.value = isRefreshable && !hasMainPayload
            }
            14 -> {
                // Raw server message arrived from ViewModel.
                val message = input as String?
                homeFragment.normalizedMessage.value = homeFragment.normalizeText(message.orEmpty())
            }
            15 -> {
                // Request platform VPN permission.
                homeFragment.requestVpnPermission()
            }
            16 -> {
                // Show user-visible transient VPN stage.
                val stage = input as ConnectStage? ?: return
                // NONE is ignored here; branch 17 handles it by releasing.
                if (stage != ConnectStage.NONE) {
                    homeFragment.showConnectionState(stage)
                }
            }
            17 -> {
                val stage = input as ConnectStage?
                homeFragment.refreshStatus()
                homeFragment.refreshLayout()
                // The release runs after both refreshes, and only when the stage is NONE.
                if (stage == ConnectStage.NONE) {
                    homeFragment.release()
                }
            }
            18 -> {
                val checked = input as Boolean?
                homeFragment.binding?.startSwitch?.setCheckedInternal(checked!!)
            }
            19 -> {
                // Drop queued actions once the connection is protected or idle.
                val mode = input as ConnectionMode?
                homeFragment.refreshStatus()
                if (mode == ConnectionMode.PROTECTED || mode == ConnectionMode.NONE) {
                    // Each pending action is removed from the shared SpecQueue before the local
                    // list is cleared. Clearing first would lose the references needed to remove
                    // them.
                    homeFragment.pendingActions.forEach { SpecQueue.INSTANCE.removeSpec(it) }
                    homeFragment.pendingActions.clear()
                }
            }
            20 -> {
                homeFragment.refreshStatus()
            }
            21 -> {
                val state = input as VPNState?
                homeFragment.refreshStatus()
                if (state == VPNState.CONNECTED) {
                    homeFragment.nextRefreshAt = System.currentTimeMillis() + homeFragment.openedAtMillis
                    homeFragment.uiHandler.apply {
                        // Removing before posting keeps at most one pending instance of
                        // refreshRunnable, so repeated CONNECTED events do not stack refreshes.
                        removeCallbacks(homeFragment.refreshRunnable)
                        post(homeFragment.refreshRunnable)
                    }
                }
            }
            22 -> {
                // Toggle between the loading text and the main message.
                val updateSwitch = input as Boolean?
                homeFragment.updateOfferDetails()
                // While the offer is shown, the two views keep their current visibility.
                if (!homeFragment.shouldShowOffer()) {
                    if (updateSwitch!!) {
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the
                        // loading text and the main message is shown.
                        homeFragment.binding?.loadingText?.visibility = 0
                        homeFragment.binding?.mainMessage?.visibility = 8
                    } else {
                        homeFragment.binding?.loadingText?.visibility = 8
                        homeFragment.binding?.mainMessage?.visibility = 0
                    }
                }
            }
            23 -> {
                // Connected but with a problem: give feedback and handle the disconnect side.
                val side = input as DisconnectSide?
                if (side != null &&
                    homeFragment.isAdded &&
                    homeFragment.vpnViewModel.connectionMode.value == ConnectionMode.PROBLEM &&
                    homeFragment.vpnViewModel.vpnState.value == VPNState.CONNECTED
                ) {
                    try {
                        // This haptic call is guarded like the one in branch 0. The disconnect
                        // side is still handled if the haptic call fails.
                        HapticHelper(homeFragment.requireView()).performFeedback(5, 0)
                    } catch (_: Throwable) { }
                    homeFragment.handleDisconnectSide(side)
                }
            }
            24 -> {
                val title = input as String?
                homeFragment.binding?.mainTitle?.text = title ?: ""
            }
            25 -> {
                val msg = input as String?
                homeFragment.binding?.mainMessage?.text = msg
            }
            26 -> {
                val msg = input as String?
                homeFragment.normalizedMessage.value = msg ?: ""
            }
            27 -> {
                // This cast is non-nullable, so the input must be a non-null Boolean.
                val visible = input as Boolean
                homeFragment.resourceSwipeState.value = visible
            }
            28 -> {
                // Status text is shown lowercase with a capital first letter.
                val newString = input as String?
                homeFragment.binding?.statusText?.text =
                    newString?.lowercase()?.replaceFirstChar { it.uppercase() }
            }
            else -> {
                val shouldAutoConnect = input as Boolean?
                homeFragment.viewLifecycleOwner.lifecycleScope.launch {
                    homeFragment.handleAutoConnect(shouldAutoConnect)
                }
            }
        }
    }
}
