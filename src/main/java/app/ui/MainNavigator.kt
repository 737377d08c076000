/*
 * Routes navigation for `MainActivity`: it queues external actions, plans a config-driven launch
 * page, and sends commands, row actions and screen names to fragments, sheets, tabs or web pages.
 * Almost every entry point checks `isActivityAlive`, which reads `resumed`; only `updateUi` sets
 * `resumed`, so `updateUi` must run before anything can happen. `scheduleRefresh` reads the
 * config's `autoShow` entry and posts a delayed `preloadLaunchPage`. That method loads candidate
 * URLs in a `WebViewLoader` and hands the result to `onLaunchPageLoaded`, which opens the page and
 * records when it was shown. Actions stored by `setExternalAction` wait in `pendingAction` until
 * `processPendingAction` can run them.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import org.json.JSONObject
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.activity.PaymentActivity
import ru.telviren.android.api.models.EmailConfig
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.api.models.SubPanel
import ru.telviren.android.viewmodel.VPNViewModel

class MainNavigator(
    val activity: MainActivity,
    val viewModel: VPNViewModel,
) {
    /**
     * Main-thread handler that carries the delayed launch-page preloads, their retries and the 500
     * ms home-tab commands.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Defaults to false, so every guarded call is a no-op until `updateUi` sees the activity
     * resumed.
     */
    var resumed = false
    /**
     * The route together with a `Long` that `processPendingAction` compares with
     * `SystemClock.elapsedRealtime()`. `setExternalAction` stores its `optionId` here.
     */
    var pendingAction: Pair<NavigationRoute, Long>? = null
    /**
     * Id of the last launch page posted for preload. `scheduleRefresh` does not post again for the
     * same id, so repeated config applies don't stack preloads.
     */
    var lastScheduledKey: String? = null

    /**
     * `finishPending` resumes this. When launch-page planning ends, it is cleared without being
     * resumed.
     */
    var pendingContinuation: CancellableContinuation<Boolean>? = null

    /**
     * Holds the in-flight preload loader so that a newer preload can tear it down;
     * `onLaunchPageLoaded` clears it.
     */
    var unusedRef: WebViewLoader? = null

    val timeoutCallback = ConfigListener(this, 0)
    val configListener = ConfigListener(this, 3)
    /**
     * Only `updateUi` writes this here: READY once `ConfigHolder` reports the config loaded,
     * otherwise INITIAL.
     */
    val state = MutableStateFlow(NavigatorStatus.INITIAL)
    /** Set while MainActivity has this navigator attached to its config listeners. */
    var attached = false
    /** Runs when a push asks for a config refresh. */
    val configCallback = ConfigListener(this, 4)
    var scheduledTask: ScheduledTask? = null

    /** Follows the activity's lifecycle: the navigator acts only while the activity is resumed. */
    fun updateUi() {
        // `isAtLeast(RESUMED)` makes a paused but started activity count as inactive.
        resumed = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        state.value = if (ConfigHolder.isLoaded()) NavigatorStatus.READY else NavigatorStatus.INITIAL
    }

    /** Applies the loaded config: plans its launch page and runs a stored external action. */
    fun applyConfig() = scheduleRefresh()

    /* true, пока навигатор активен, а activity не закрывается и не уничтожена. */
    fun isActivityAlive(): Boolean =
        resumed && !activity.isFinishing && !activity.isDestroyed

    companion object {
        @JvmStatic
        suspend fun awaitAndCheck(navigator: MainNavigator): Any? {
            // Polls `isConnecting` every 200 ms for at most 20 s. On timeout, `withTimeoutOrNull`
            // yields null and the check below still runs.
            withTimeoutOrNull(20000L) { while (navigator.viewModel.isConnecting.value == true) kotlinx.coroutines.delay(200L) }

            // The result comes from `timeoutCheckCoroutine`, run in a child scope that waits for
            // any coroutines it starts.
            return coroutineScope { timeoutCheckCoroutine(this, navigator) }
        }
    }

    /** Списывает pendingAction и вызывает то же действие — повторный вызов не повторяет effect. */
    fun processPendingAction() {
        // Returns at once when nothing is queued.
        val (action, storedElapsed) = pendingAction ?: return
        val elapsedRealtimeNow = SystemClock.elapsedRealtime()
        // Example: stored at 10 000, now 45 000, elapsed 35 000 ms, which is over the limit, so
        // the action is discarded.
        val elapsed = elapsedRealtimeNow - storedElapsed
        // Отложенное действие старше 30 секунд просто сбрасывается.
        if (elapsed > 30000L) {
            pendingAction = null
            return
        }
        // Returns without clearing, so a later call within the 30 s window can still run the
        // action.
        if (!isActivityAlive()) return
        if (ConfigHolder.config == null) return
        // The action is cleared before dispatch, so the branches below that return early still
        // consume it.
        pendingAction = null
        val action2 = action
        action2.describe()
        if (action2 is ScreenRoute2) {
            // A `ScreenRoute2` opens only when `requiresUpsell` accepts its name; otherwise it is
            // consumed with no effect.
            if (CommandExecutor.requiresUpsell(action2.name)) {
                openTarget(action2.name, false, false)
            }
        } else if (action2 is Page) {
            // A restricted config drops `Page` routes.
            if (ConfigHolder.isRestricted()) return
            val screenKey = PageSource(action2.pageId, action2.arg)
            val s = ConfigHolder.linksFor(screenKey)
            val holder = ConfigHolder.holderFor(ConfigHolder.config)
            val linkHolders = holder?.screens?.value ?: return
            val linkConfig = linkHolders[action2.pageId]
            // The page needs both a screen config under its `pageId` and at least one link;
            // otherwise it is dropped. The link kind comes from that screen config.
            if (linkConfig == null || s.isEmpty()) return
            PaymentLaunchArgs.openPage(activity, PaymentLaunchArgs(s, LinkType.parse(linkConfig.kind), screenKey, "external"))
        } else if (action2 is ScreenRoute3) {
            // Runs in `lifecycleScope`, so the work is cancelled when the activity is destroyed.
            activity.lifecycleScope.launch { VpnStartCoroutine2(this@MainNavigator, action2.command)(this) }
        } else if (action2 is CodeRoute) {
            val code = action2.code
            val screen = ScreenRegistry.targetFor(code)
            // The code is delivered to the email save sheet only when it maps to a screen and that
            // sheet is currently in the fragment manager.
            val sheetShown = screen != null &&
                activity.getSupportFragmentManager().findFragmentByTag("email_save_sheet") != null
            val dispatch = if (sheetShown) EmailSaveResult.DELIVER else EmailSaveResult.OPEN_WINDOW
            if (screen != null && dispatch == EmailSaveResult.DELIVER) {
                EmailSaveSheet.pendingTarget = screen
                EmailSaveSheet.lastShownAt = System.currentTimeMillis()
                val d: MutableState<Int> = EmailSaveSheet.sheetVisible
                // The counter is incremented rather than set, so every delivery changes the
                // Compose state, even when the sheet was already signalled.
                d.value = d.value + 1
            } else {
                // Tries a native screen with the flag true first. If that fails, it tries once
                // more with false, but only when no valid email token exists.
                if (!LinkCodes.tryOpen(activity, code, true)) {
                    val storedToken = EmailTokenStore(activity).loadToken()
                    val hasToken = if (storedToken != null) {
                        val l = System.currentTimeMillis()
                        // The token counts only while `expiresAt` is still later than the current
                        // epoch milliseconds.
                        l < storedToken.expiresAt
                    } else {
                        false
                    }
                    // When a valid token exists, the second `tryOpen` is skipped and the
                    // profile-page fallback runs directly.
                    if (hasToken || !LinkCodes.tryOpen(activity, code, false)) {
                        val fragment = activity.getSupportFragmentManager().findFragmentByTag("server_page_sheet")
                        val fragment2: WebPageSheet? = fragment as? WebPageSheet
                        // An existing server page sheet counts as live only if its dismissal is
                        // not handled and it is not being removed.
                        val restricted = if (fragment2 == null || fragment2.dismissHandled || fragment2.isRemoving) {
                            null
                        } else {
                            fragment2
                        }
                        val runnableA: () -> Unit = { openProfilePage(ScreenRegistry.targetFor(code)) }
                        if (restricted == null) {
                            runnableA.invoke()
                        } else if (hasToken || !ConfigHolder.isRestricted()) {
                            restricted.closeWithReason("replaced by link")
                            val mainHandler = Handler(Looper.getMainLooper())
                            // Posted so that the profile page opens on a later main-loop turn,
                            // after the close call has returned.
                            mainHandler.post { runnableA() }
                        }
                    }
                }
            }

        } else {
            if (action2 is UrlRoute) {
                val context: Context = activity
                // Ошибки открытия ссылки игнорируются.
                try {
                    val uri: Uri = Uri.parse(action2.url)
                    val intent = Intent("android.intent.action.VIEW", uri)
                    context.startActivity(intent)
                } catch (e: Throwable) {
                }
            } else {
                // Any route other than `CloseRoute` is dropped.
                if (action2 != CloseRoute) return
                val vpnViewModel: VPNViewModel = viewModel
                val isConnectedNow = vpnViewModel.isConnected.value == true
                // `CloseRoute` acts only when the VPN is connected: it turns the VPN off and shows
                // a 2.2 s message.
                if (!isConnectedNow) return
                vpnViewModel.setVpnActive(false)
                val addSnackbarMessage = DialogState("VPN отключен", durationMs = 2200L)
                DialogStageHub.show(addSnackbarMessage)
            }
        }
    }


    /**
     * Plans a launch page from the config's `autoShow` entry. Every path past the alive check ends
     * in `processPendingAction`.
     */
    fun scheduleRefresh() {
        if (!isActivityAlive()) return
        // Without a config, or with a restricted one, planning is skipped, but queued actions
        // still get their chance.
        if (ConfigHolder.config == null) {
            processPendingAction()
            return
        }
        if (ConfigHolder.isRestricted()) {
            processPendingAction()
            return
        }
        val holder = ConfigHolder.holderFor(ConfigHolder.config)
        var selection: PlanSelection? = null
        val autoShow = holder?.autoShow?.value
        // Maps each page key to the epoch seconds when it was last shown.
        val shownTimes: Map<String, Double> = PageSource.loadShownTimes(activity)
        // Seconds as a `Double`, the same unit as the stored show times.
        val timestamp = System.currentTimeMillis() / 1000.0
        // Any failed check leaves `selection` null, so no preload is posted.
        run label@{
            if (autoShow == null) return@label
            val key = autoShow.key
            // A missing key, or one longer than 64 characters, disables planning.
            if (key == null || key.length > 64) return@label
            val target = DeepLinkParser.sanitizeUrl(autoShow.target) ?: return@label
            val lastShown = shownTimes[key]
            if (lastShown != null) {
                // Повторный показ только после положительного интервала в часах.
                val intervalHours = autoShow.intervalHours
                // A missing or non-positive interval means a key that has been shown once is never
                // shown again.
                if (intervalHours == null || !(intervalHours > 0.0)) return@label
                // Example: interval 24 h and last shown 10 h ago gives 36 000 < 86 400, so the
                // page is not shown yet.
                if (timestamp - lastShown < intervalHours * 3600) return@label
            }
            val delaySeconds = (autoShow.delaySeconds ?: 1.5)
                .coerceIn(0.0, 30.0)
            val link = LinkType.parse(autoShow.kind)
            val delay = (delaySeconds * 1000).toLong()
            val excluded = ArrayList<String>()
            // Links are sanitized, with invalid ones dropped, deduplicated, and the target
            // removed. Example: [a, b, a, target] gives [a, b] as the fallback URLs.
            for (item in autoShow.links.mapNotNull { DeepLinkParser.sanitizeUrl(it) }.distinct()) {
                if (item != target) {
                    excluded.add(item)
                }
            }
            selection = PlanSelection(key, target, link, delay, excluded)
        }
        val planSelection = selection
        // A new id replaces `lastScheduledKey`. An older post that still fires is then rejected by
        // `stillPlanned`, since the config has changed.
        if (planSelection != null && lastScheduledKey != planSelection.id) {
            lastScheduledKey = planSelection.id
            mainHandler.postDelayed({ preloadLaunchPage(planSelection, 1) }, planSelection.delay)
        }
        processPendingAction()
    }

    /** True while the config still plans [selection] as its launch page. */
    private fun stillPlanned(selection: PlanSelection): Boolean {
        if (ConfigHolder.isRestricted()) return false
        val autoShow = ConfigHolder.holderFor(ConfigHolder.config)?.autoShow?.value ?: return false
        // Both the key and the sanitized target must still match, so a config change after
        // scheduling cancels the show.
        return autoShow.key == selection.id && DeepLinkParser.sanitizeUrl(autoShow.target) == selection.url
    }

    /**
     * Loads the planned launch page ahead in a WebView once the home screen is clear; while it is
     * busy this is retried every 4 s, three times in all.
     */
    fun preloadLaunchPage(selection: PlanSelection, attempt: Int) {
        if (!isActivityAlive()) return
        val matched = stillPlanned(selection)
        if (matched && activity.isHomeClear()) {
            // Tears down an earlier loader: its timeout is removed and `onResult` is detached so a
            // late result is ignored. Its WebView is then destroyed.
            unusedRef?.let { pending ->
                pending.mainHandler.removeCallbacks(pending.timeoutTask as Runnable)
                pending.onResult = null
                pending.destroyWebView()
            }
            val loader = WebViewLoader(activity)
            // Fallback URLs are tried first and the planned target last.
            loader.domains = selection.fallbackUrls + listOf(selection.url)
            loader.onResult = { request: PageLaunchRequest? -> onLaunchPageLoaded(selection, request) }
            loader.loadNext()
            unusedRef = loader
        } else if (matched && attempt < 3) {
            mainHandler.postDelayed({ preloadLaunchPage(selection, attempt + 1) }, 4000)
        } else {
            // Planning has ended, either because the page is no longer planned or because the
            // attempts are used up. The continuation is dropped without being resumed.
            pendingContinuation = null
        }
    }

    /** The preloaded launch page came back (null: no url could be loaded); shows it if still planned. */
    fun onLaunchPageLoaded(selection: PlanSelection, request: PageLaunchRequest?) {
        // Cleared first so that a later preload does not destroy this result's WebView.
        unusedRef = null
        if (request == null) {
            // Returns before clearing `pendingContinuation`.
            LogManager.logEvent(activity, "payment_page_open", "page launch unreachable", null)
            return
        }
        // Rechecked because loading takes time: the activity, the home screen or the config may
        // have changed meanwhile.
        val canShow = isActivityAlive() && activity.isHomeClear() && stillPlanned(selection)
        if (canShow) {
            // The previous active request's WebView is destroyed; any error from that is
            // swallowed.
            ConfigHolder3.activeRequest?.let { runCatching { it.webView.destroy() } }
            ConfigHolder3.activeRequest = request
            // Other fallbacks come first and the shown url last.
            val order = selection.fallbackUrls.filter { it != request.url } + listOf(request.url)
            // The show is recorded only when `openPage` reports success.
            if (PaymentLaunchArgs.openPage(activity, PaymentLaunchArgs(order, selection.style, LaunchSource, "launch"))) {
                val shown = LinkedHashMap(PageSource.loadShownTimes(activity))
                shown[selection.id] = System.currentTimeMillis() / 1000.0
                // The record keeps the 20 latest shows.
                shown.entries.sortedBy { it.value }.take((shown.size - 20).coerceAtLeast(0)).forEach { shown.remove(it.key) }
                val json = JSONObject()
                for ((key, time) in shown) json.put(key, time)
                // Saved as a JSON object of key to seconds; `apply()` writes asynchronously.
                activity.getSharedPreferences("launch_page", 0).edit().putString("shown_at", json.toString()).apply()
                // Analytics failures do not stop the logging that follows.
                runCatching { AnalyticsLogger.logEvent("launch_page_shown", mapOf("id" to selection.id)) }
                LogManager.logEvent(activity, "payment_page_open", "page launch shown " + selection.id, null)
                return
            }
            // Opening failed, so the request just made active is dropped again.
            ConfigHolder3.activeRequest?.let { runCatching { it.webView.destroy() } }
            ConfigHolder3.activeRequest = null
        } else {
            // Not shown, so the loaded WebView is destroyed directly.
            runCatching { request.webView.destroy() }
        }
        pendingContinuation = null
    }

    /** Передаёт результат ожидающему продолжению, если оно ещё активно. */
    fun finishPending(result: Boolean) {
        // A true result also starts a push-token sync, whether or not a continuation is waiting.
        if (result) activity.lifecycleScope.launch { PushTokenSync.syncPushToken(activity) }
        val continuation = pendingContinuation
        // Cleared before resuming, so the continuation is resumed at most once; a cancelled one is
        // not resumed.
        pendingContinuation = null
        if (continuation != null && continuation.isActive) {
            continuation.resumeWith(Result.success(result))
        }
    }

    /**
     * Открывает экран screen. false — экран не открыт.
     */
    fun navigateToScreen(screen: String, code: String?, tag: String): Boolean {
        if (!isActivityAlive()) return false
        if (ConfigHolder.isRestricted()) return false

        // Example: "email" passes "add" to `paramsFor`, "transfer" passes "move", and any other
        // screen passes null.
        val it = when (screen) {
            "email" -> "add"
            "transfer" -> "move"
            else -> null
        }
        val wd = ScreenRegistry.paramsFor(it, code, false)
        // If `LinkCodes` opens the screen, that is the result; otherwise the profile page for the
        // code's target is tried.
        if (LinkCodes.openScreen(activity, screen, wd, tag)) return true

        return openProfilePage(ScreenRegistry.targetFor(code))
    }

    fun openProfilePage(s: String?): Boolean {
        val c = ProfilePageSource(s)
        val s2 = ConfigHolder.linksFor(c)

        val paymentPageLink = run {
            val account = ConfigHolder.holderFor(ConfigHolder.config)
            val referenceContainer = account?.linkConfigs?.value
            if (referenceContainer != null) {
                LinkType.parse(referenceContainer.kind)
            } else LinkType.SHEET
        }
        val str = "profile_page"
        val lastNavigationAt = PaymentLaunchArgs(s2, paymentPageLink, c, str)
        // Returns whatever `openPage` reports.
        return PaymentLaunchArgs.openPage(activity, lastNavigationAt)
    }

    fun openTarget(actionName: String, fromCommand: Boolean, forceNative: Boolean) {
        if (!isActivityAlive()) return
        // The source tag is "command" for command-driven calls and "action" otherwise. The email
        // sheet scope is "store" or "server_row" on the same condition.
        val trustedDomains = if (fromCommand) "command" else "action"
        val storeScope = if (fromCommand) "store" else "server_row"
        if (actionName == "paywall") {
            if (forceNative) {
                // `forceNative` shows the `SubscriptionFragment` instead of starting the store
                // payment flow.
                showDetailFragment()
            } else {
                StorePaymentLauncher.launchPayment(activity, viewModel, true, ConfigListener(this, 1))
            }
            return
        }
        val cb = actionName
        // The service screen (UiAction.serviceScreen) is the server's page; the other screen
        // names have their own branches below.
        if (cb in UiAction.serviceScreen) {
            navigateToScreen(actionName, null, trustedDomains)
            return
        }
        if (cb == "email") {
            EmailSaveSheet.open(activity, storeScope, ClientInfo.LINK)
            return
        }
        if (cb == "email_move") {
            EmailSaveSheet.open(activity, "store", ClientInfo.RESTORE)
            return
        }
        val shouldOpen = cb == "transfer"
        if (shouldOpen) {
            val account: MainConfig? = ConfigHolder.config
            val emailConfig: EmailConfig? = account?.email
            // An email config counts only when `enabled` is exactly true and restore mode is on.
            val enabledEmail3 = if (emailConfig != null && emailConfig.enabled == true && emailConfig.isEmailRestoreMode) {
                emailConfig
            } else {
                null
            }
            val hasRestoreMode: Boolean = if (enabledEmail3 != null) {
                // `settingsRestore` wins when set. When it is null, restore applies unless
                // `homeRestoreFlag` is true; for example, both null gives true.
                enabledEmail3.settingsRestore ?: (enabledEmail3.homeRestoreFlag != true)
            } else false
            // `isActive != true` treats a missing config or flag as inactive.
            val shouldOpenFallback = hasRestoreMode && ConfigHolder.config?.isActive != true

            if (shouldOpenFallback) {
                EmailSaveSheet.open(activity, storeScope, ClientInfo.RESTORE)
                return
            }
            // Otherwise the native transfer screen is requested.
            LinkCodes.requestScreen(activity, "transfer", trustedDomains, ConfigListener(this, 2))
            return
        }
        val shouldOpenSupport = cb in setOf("support", "faq")
        if (shouldOpenSupport) {
            activity.goToSupport(trustedDomains)
            return
        }
        // Mode selection
        if (cb == "mode") {
            activity.openModeScreen(trustedDomains)
            return
        }
        // Settings / Home
        val isSettings = cb == "profile"
        if (isSettings) {
            activity.showTab("settings")
            return
        }
        val isHome = cb == "home"
        if (isHome) {
            activity.showTab("home")
            return
        }
        val isLogs = cb == "logs"
        if (isLogs) {
            val fragManager = activity.getSupportFragmentManager()
            // A commit after the state is saved would throw `IllegalStateException`, so the logs
            // screen is skipped.
            val stateSaved = fragManager.isStateSaved
            if (stateSaved) {
                return
            }
            val containerExists = fragManager.findFragmentById(R.id.detail_container)
            // Prevents stacking a second `LogFragment` on top of one already shown.
            val skip = containerExists is LogFragment
            if (skip) {
                return
            }
            val transaction = fragManager.beginTransaction()
            transaction.replace(R.id.detail_container, LogFragment(), null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Shows the `SubscriptionFragment` in the detail container with back-stack support. It does
     * nothing if the activity is closing, the state is saved, or the fragment is already shown.
     */
    fun showDetailFragment() {
        val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
        if (activity.isFinishing() || activity.isDestroyed() || fragmentManager.isStateSaved()) {
            return
        }
        val subscriptionFragment = SubscriptionFragment()
        val transaction = fragmentManager.beginTransaction()
        val existingFragment = fragmentManager.findFragmentById(R.id.detail_container)
        if (existingFragment is SubscriptionFragment) {
            return
        }
        transaction.replace(R.id.detail_container, subscriptionFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showTransferSubscription() {
        val fragmentManager = activity.getSupportFragmentManager()
        val transaction: androidx.fragment.app.FragmentTransaction
        // The tag check keeps a second transfer fragment from being added; it is added over the
        // existing content, not replacing it.
        if (!fragmentManager.isStateSaved() && fragmentManager.findFragmentByTag("transfer_subscription") == null) {
            transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
            transaction.add(R.id.detail_container, TransferFragment(), "transfer_subscription")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }


    fun handleCommand(command: UiAction, forceNative: Boolean) {
        if (!isActivityAlive()) return
        command.describe()
        if (command is ScreenRoute) {
            if (CommandExecutor.isCommandAllowed(command)) {
                // Screen names from commands pass `fromCommand` as true, which changes the source
                // tags in `openTarget`.
                openTarget(command.screenName, true, forceNative)
            }
        } else if (command is WebRoute) {
            if (!CommandExecutor.isCommandAllowed(command)) return
            // Opens the single command URL, tagged "command".
            PaymentLaunchArgs.openPage(activity, PaymentLaunchArgs(listOf(command.url), command.link, NamedSource("command"), "command"))
        } else if (command is HomeRoute) {
            val target = command.name
            activity.showTab("home")
            // Switches to the home tab first; 500 ms later it either changes the server or
            // reconnects if needed.
            mainHandler.postDelayed({ if (target == "server_change") viewModel.changeServer() else viewModel.reconnectIfNeeded() }, 500L)
        } else if (command == CloseCheckout) {
            val wasStartedByApp = CommandExecutor.active
            // The active flag is read and then reset, so each checkout close consumes it once.
            CommandExecutor.active = false
            val paidPanel: SubPanel? = ConfigHolder.subPanel
            // When the app did not start the checkout and no panel is loaded, the account is only
            // refreshed.
            if (!wasStartedByApp && paidPanel == null) {
                LogManager.logEvent(activity, "payment_page_open", "page paid (no snapshot)", null)
                viewModel.refresh(true)
                return
            }
            if (!wasStartedByApp) {
                // A snapshot is saved only for checkouts the app did not start.
                PaymentActivity.Companion.savePaymentSnapshot(activity, paidPanel?.state, paidPanel?.validUntil, "page", null)
            }
            LogManager.logEvent(activity, "payment_page_open", "page paid", null)
            // The payment return is handled directly only while resumed with unsaved fragment
            // state; otherwise completion is recorded for later.
            if (activity.lifecycle.currentState >= Lifecycle.State.RESUMED && !activity.getSupportFragmentManager().isStateSaved()) {
                activity.handlePaymentReturn(false)
            } else {
                PaymentActivity.Companion.setPaymentCompleted(activity)
            }
        } else {
            // Every other command runs asynchronously in `lifecycleScope`.
            activity.lifecycleScope.launch { CommandExecutor.executeCommand(activity, command) }
        }
    }

    fun handleAction(action: ActionTarget, offerId: String, listSource: ScreenSource?, storeScope: PaymentResult?, advertisedFeatures: List<String>): Boolean {
        // Returns false when the activity is inactive or `ActionPolicy` rejects the action for
        // this list.
        if (!isActivityAlive() || !ActionPolicy.allows(action, listSource)) return false
        val kind = when (action) {
            is WebModalAction -> "web"
            is ScreenAction -> "screen ${action.screenName}"
            is LinkAction -> "link"
            is CommandAction -> "command ${action.command.describe()}"
        }
        CommandExecutor.logPaymentPageOpen(activity, "action $offerId $kind")
        return when (action) {
            is WebModalAction -> {
                val url = action.url
                val servingFeatures = listOf(url)
                // Example: features [x, url, x] give [x], so the path is [x, url], with the
                // action's own URL last.
                val extraIncluded = advertisedFeatures.mapNotNull { DeepLinkParser.sanitizeUrl(it) }.distinct().filterNot { it == url }
                val path = extraIncluded + servingFeatures
                // Without a store scope, the offer id becomes the page source.
                val scope = storeScope ?: NamedSource(offerId)
                PaymentLaunchArgs.openPage(activity, PaymentLaunchArgs(path, action.link, scope, offerId))
            }
            is LinkAction -> CommandExecutor.openUrl(activity, action.url)
            is ScreenAction -> {
                openTarget(action.screenName, false, false)
                true
            }
            is CommandAction -> {
                val command = action.command

                // Inline commands run right away instead of being routed through `handleCommand`.
                if (command.isInlineAction()) {
                    activity.lifecycleScope.launch { CommandExecutor.executeCommand(activity, command) }
                } else {
                    handleCommand(command, false)
                }

                // Screen and command actions report true without checking the outcome.
                true
            }
        }
    }

    fun onRowClick(row: ServerRow, fromHome: Boolean) {
        val entry = row.fields
        // Rows without an action are ignored.
        val action: ActionTarget = entry.toAction() ?: return
        val offerId = if (fromHome) "home_row" else "profile_row"
        val listSource = if (fromHome) ScreenSource.HOME else ScreenSource.PROFILE
        val storeScope = RowSource(row.rowId, fromHome)
        @Suppress("UNCHECKED_CAST")
        val advertisedFeatures = (entry.alt as List<String>?).orEmpty()
        handleAction(action, offerId, listSource, storeScope, advertisedFeatures)
    }

    fun setExternalAction(action: NavigationRoute, offerId: String, optionId: Long) {
        val pageKey = "external $offerId ${action.describe()}"
        LogManager.logEvent(activity, "payment_page_open", pageKey, null)

        // `optionId` becomes the stored timestamp that `processPendingAction` checks against its
        // 30 s limit.
        val f = Pair(action, optionId)
        pendingAction = f
        // Tried at once; if the activity is inactive or no config is loaded, the action waits for
        // a later call.
        processPendingAction()
    }
}
