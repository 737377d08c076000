/*
 * Turns external actions, list-row clicks and commands into screen changes, sheets and payment
 * flows on the main activity, and every entry point first checks isActivityAlive. An external
 * action is stored with its arrival time in pendingAction, and processPendingAction consumes it
 * only once the activity is alive and mainConfig is loaded. updateBanner calls
 * processPendingAction again at its end, so a deferred action gets another try on each banner
 * refresh. Row clicks go through onRowClicked to dispatchLink, which hands web links to
 * ActionDispatcher, sends screen names to handleAction or runs commands through executeCommand.
 * Banner scheduling remembers the last posted ids so the same banner is posted to the main handler
 * only once.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.activity.PaymentActivity
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Runs external actions, row actions and commands against [activity] while it is alive
 * ([isActivityAlive]). A pending external action is dropped once it is older than 30 seconds.
 */
class ActionHandler(
    val activity: MainActivity,
    val viewModel: VPNViewModel,
) {
    val handler = Handler(Looper.getMainLooper())
    val primaryCallback = ActionCallback(this, 0)
    val secondaryCallback = ActionCallback(this, 3)
    val sharedState = StateStores.create(StateDefaults.EMPTY)
    val listener = ActionListener(this)
    var lastTag: String? = null
    var lastBannerId: String? = null

    /**
     * The Long must be on the SystemClock.elapsedRealtime clock, because processPendingAction
     * subtracts it from that clock; a newer action overwrites one that has not run yet.
     */
    var pendingAction: Pair<ExternalAction, Long>? = null

    var lastAction: String? = null
    var currentJob: JobHandle? = null
    /**
     * One of the three conditions in isActivityAlive; while it is false, every entry point returns
     * early.
     */
    var isResumed = false
    /**
     * Continuation waiting for the next onResume call.
     */
    var pendingResult: ResumeContinuation? = null
    var bannerShown = false

    /**
     * The field is cleared before resumeWith, so a re-entrant onResume cannot resume the same
     * continuation twice; an inactive continuation is dropped without being resumed.
     */
    fun onResume(starter: Boolean) {
        activity.lifecycleScope.launch(block = ResumeTask(this, starter, null))
        val result = pendingResult
        pendingResult = null
        if (result != null && result.isActive()) {
            result.resumeWith(starter)
        }
    }

    /** Waits at most 20 seconds for the first step, then runs the second one. */
    suspend fun showPaywallAfterDelay(): Any? {
        // The timeout result is discarded, so the second step runs whether the first one finished
        // or timed out after 20 000 ms.
        withTimeoutOrNull(20_000L, DelayTask(2, null))
        return coroutineScope(Coupon2(this, null))
    }

    fun isActivityAlive(): Boolean {
        return isResumed && !activity.isFinishing && !activity.isDestroyed
    }

    fun showDetailFragment() {
        val fm = activity.supportFragmentManager
        // Committing after the state is saved would throw, so the method returns early instead;
        // the DetailFragment check keeps repeated calls from stacking duplicate entries on the
        // back stack.
        if (activity.isFinishing || activity.isDestroyed || fm.isStateSaved) return
        if (fm.findFragmentById(R.id.detail_container) is DetailFragment) return
        val tx = fm.beginTransaction()
        tx.replace(R.id.detail_container, DetailFragment(), null as String?)
        tx.addToBackStack(null)
        tx.commit()
    }

    /**
     * Tries to run the action at once; if the activity is not ready, the action stays stored for a
     * later processPendingAction call.
     */
    fun onExternalAction(action: ExternalAction, type: String?, timestamp: Long) {
        TransferFlowLog.log(activity, "payment_page_open", "external $type ${action.label()}")
        pendingAction = action to timestamp
        processPendingAction()
    }

    fun processPendingAction() {
        val pending = pendingAction ?: return
        // Expiry is checked before liveness, so a stale action is discarded even while the
        // activity is paused; for example, stored at 10 000 ms and checked at 45 000 ms gives 35
        // 000 > 30 000, so it is dropped.
        if (SystemClock.elapsedRealtime() - pending.second > 30_000L) {
            pendingAction = null
            return
        }
        // A dead activity or missing config keeps the action for a later attempt.
        if (!isActivityAlive()) return
        val mc = AppConfigHolder.mainConfig ?: return
        // Cleared only after both checks pass, so each stored action runs at most once.
        pendingAction = null

        val action = pending.first
        action.label()
        when (action) {
            is ScreenAction -> {
                if (ContextUtils.canOpenScreen(action.screen)) {
                    handleAction(action.screen, false)
                }
            }
            is LinkAction -> {
                if (AppConfigHolder.isBlocked()) return
                val source = ExternalSource(action.key, action.payload)
                val req = AppConfigHolder.linksFor(source)
                val uiConfig = AppConfigHolder.uiConfig(mc)
                // Without a configured row for this key the link is ignored, and with a row but an
                // empty link list nothing opens either.
                val profileState = uiConfig?.rowsByKey?.value?.get(action.key) ?: return
                if (req.isNotEmpty()) {
                    val mode = SheetMode.fromValue(profileState.mode)
                    ActionDispatcher.open(activity, ActionRequest(req, mode, source, "external"))
                }
            }
            is ProfileAction -> {
                activity.lifecycleScope.launch(block = InputValidation(this, action, null))
            }
            is CodeAction -> {
                val key = action.code
                val fm = activity.supportFragmentManager
                val deliveredCode = ScreenParams.resolveCode(key)
                if (deliveredCode != null &&
                    (if (fm.findFragmentByTag("email_save_sheet") != null) CodeDelivery.DELIVER else CodeDelivery.OPEN_WINDOW) == CodeDelivery.DELIVER
                ) {
                    // While the email save sheet is open, the code is handed to it instead of opening a window.
                    PaymentFlow.pendingCode = deliveredCode
                    PaymentFlow.pendingCodeTime = System.currentTimeMillis()
                    // Incrementing the counter makes a repeated identical code still count as a
                    // new delivery.
                    PaymentFlow.codeVersion.value += 1
                    return
                }
                // Opening by code is tried in two passes: first with true, then with false only
                // when no unexpired cached session exists; a session whose expiresAt is not after
                // now counts as absent.
                if (SheetNavigator.openByCode(activity, key, true)) return
                val session = SessionCache(activity).load()?.takeIf { it.expiresAt > System.currentTimeMillis() }
                val hasValidCache = session != null
                if (!hasValidCache && SheetNavigator.openByCode(activity, key, false)) return
                val existingSheet = fm.findFragmentByTag("server_page_sheet") as? ServerPageSheet
                // An existing server page sheet is reused only while it is neither dismissed nor
                // being removed.
                val sheet = if (existingSheet != null && !existingSheet.isDismissed && !existingSheet.isRemoving) existingSheet else null
                val runner = Straight3DEffect(14, this, key)
                // With no live sheet the runner runs now; otherwise the sheet is closed and the
                // runner is posted to a later main-looper turn instead of running inline. An open
                // sheet with no valid cache while blocked leads to nothing.
                if (sheet == null) {
                    runner.invoke()
                } else if (hasValidCache || !AppConfigHolder.isBlocked()) {
                    sheet.close("replaced by link")
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post(Trigger(18, mainHandler, runner))
                }
            }
            is UrlAction -> {
                // Any failure to start the view intent is swallowed, such as
                // ActivityNotFoundException when no app handles the URL.
                runCatching {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                }
            }
            DisconnectAction -> {
                // Comparing with true treats a null value as disconnected, so nothing is shown
                // then.
                val isOn = viewModel.isConnected.value == true
                if (isOn) {
                    viewModel.setVpnEnabled(false)
                    SnackHost.show(SnackMessage("VPN отключен", durationMillis = 2200L))
                }
            }
            else -> {}
        }
    }

    // ============== Actions ==============

    fun dispatchLink(
        action: NavAction,
        type: String,
        source: RowLocation?,
        origin: ActionDispatcher?,
        trustedScreenHosts: List<String>,
    ): Boolean {
        // Returns false without logging when the activity is not alive or CoroutineLauncher
        // rejects the action for this source; otherwise it logs a line such as "action home_row
        // screen email" and returns the chosen route's result.
        if (!isActivityAlive() || !CoroutineLauncher.isAllowed(action, source)) return false
        val kind = when (action) {
            is WebAction -> "web"
            is ScreenNavAction -> "screen " + action.screen
            is LinkNavAction -> "link"
            is CommandNavAction -> "command ${action.command.label()}"
        }
        val invalId = "action $type $kind"
        ContextUtils.logAction(activity, invalId)
        return when (action) {
            is WebAction -> {
                val url = action.url
                val hosts = listOf(url)
                // The action's URL is removed from the normalized host list and appended last, so
                // it appears exactly once and at the end.
                val others = ListUtils.normalized(trustedScreenHosts).filter { it != url }
                val trusted = others + hosts
                // A missing origin falls back to a CommandSource built from type.
                val source = origin ?: CommandSource(type)
                ActionDispatcher.open(activity, ActionRequest(trusted, action.mode, source, type))
            }
            is ScreenNavAction -> {
                handleAction(action.screen, false)
                true
            }
            is LinkNavAction -> ContextUtils.openLink(activity, action.url)
            is CommandNavAction -> {
                val command = action.command
                // Async commands run in a lifecycle coroutine and the method returns true before
                // they finish; the others go straight to executeCommand with openViaSettings
                // false.
                if (command.runsAsync()) {
                    activity.lifecycleScope.launch(block = ViewModelInitializer(this, action, null))
                } else {
                    executeCommand(command, false)
                }
                true
            }
        }
    }

    fun executeCommand(command: Command, openViaSettings: Boolean) {
        if (!isActivityAlive()) return
        command.label()
        when (command) {
            is ScreenCommand -> {
                if (!ContextUtils.canRun(command)) return
                // openViaSettings becomes isDirectShow, so for "paywall" true shows the detail
                // fragment instead of the paywall flow.
                handleAction(command.screen, true, openViaSettings)
            }
            is RowCommand -> {
                if (!ContextUtils.canRun(command)) return
                val action = ActionRequest(listOf(command.url), command.mode, CommandSource("command"), "command")
                ActionDispatcher.open(activity, action)
            }
            is TabCommand -> {
                val tag = command.target
                activity.showTab("home")
                // The target is handled 500 ms after switching to the home tab, on the main
                // handler.
                handler.postDelayed(Trigger(17, this, tag), 500L)
            }
            PaymentReturnCommand -> {
                val snapshotSaved = ContextUtils.snapshotSaved
                // Reading and resetting the flag in one step ties the saved snapshot to a single
                // payment return.
                ContextUtils.snapshotSaved = false
                val pendingSubPanel = AppConfigHolder.pendingSubPanel
                // Three cases: no snapshot and no pending panel only reloads the subscription; a
                // pending panel without a snapshot saves one from that panel first; an already
                // saved snapshot goes straight to completion.
                if (!snapshotSaved && pendingSubPanel == null) {
                    TransferFlowLog.log(activity, "payment_page_open", "page paid (no snapshot)")
                    viewModel.reloadSubscription(true)
                } else {
                    if (!snapshotSaved) {
                        PaymentActivity.Companion.savePaymentSnapshot(activity, pendingSubPanel?.id, pendingSubPanel?.name, "page", null)
                    }
                    TransferFlowLog.log(activity, "payment_page_open", "page paid")
                    // The payment return UI runs only when the activity is at least RESUMED and
                    // fragments can still be committed; otherwise completion is only recorded
                    // through PaymentActivity.
                    if (activity.lifecycle.currentState.compareTo(Lifecycle.State.RESUMED) >= 0 && !activity.supportFragmentManager.isStateSaved) {
                        activity.handlePaymentReturn(false)
                    } else {
                        PaymentActivity.Companion.setPaymentCompleted(activity)
                    }
                }
            }
            else -> {
                activity.lifecycleScope.launch(block = InitializationTracker(this, command, null))
            }
        }
    }

    /**
     * true marks a home row (type home_row, location HOME), false a profile row (profile_row,
     * PROFILE); a target that does not resolve does nothing and the dispatch result is ignored.
     */
    fun onRowClicked(row: ListRow, openViaSettings: Boolean) {
        val target = row.target
        val action = target.resolve() ?: return
        val type = if (openViaSettings) "home_row" else "profile_row"
        val location = if (openViaSettings) RowLocation.HOME else RowLocation.PROFILE
        val source = ProfileSource(row.id, openViaSettings)
        dispatchLink(action, type, location, source, target.hosts)
    }

    /**
     * Returns whether the name was handled; unknown names and a dead activity give false. Example:
     * "transfer" with isCommand true and no invalId gives ctx "command" and invalId2 "store".
     */
    fun handleAction(name: String, isCommand: Boolean, isDirectShow: Boolean = false, invalId: String? = null): Boolean {
        if (!isActivityAlive()) return false
        // Without an explicit id, tag and source depend on whether a command triggered the action.
        val ctx = invalId ?: if (isCommand) "command" else "action"
        val invalId2 = invalId ?: if (isCommand) "store" else "server_row"
        return when (name) {
            "paywall" -> {
                if (isDirectShow) {
                    showDetailFragment()
                } else {
                    PaywallFlow.show(activity, viewModel, true, ActionCallback(this, 1))
                }
                true
            }
            in Command.SCREEN_NAMES -> showScreen(name, null, ctx)
            "email" -> PaymentFlow.start(activity, invalId2, PaymentMode.LINK)
            "email_move" -> PaymentFlow.start(activity, "store", PaymentMode.RESTORE)
            "transfer" -> {
                val mainConfig = AppConfigHolder.mainConfig
                val emailConfig = mainConfig?.email?.takeIf { it.enabled == true }
                // Email is used only when enabled and valid; useForTransfer decides when set,
                // otherwise it is true unless email is already linked. Example: enabled, valid,
                // useForTransfer null and emailLinked true give false, so the transfer sheet
                // opens.
                val emailAvailable = if (emailConfig != null && emailConfig.isValid()) {
                    emailConfig.useForTransfer ?: (mainConfig?.emailLinked != true)
                } else {
                    false
                }
                if (emailAvailable && AppConfigHolder.mainConfig?.restoreDisabled != true) {
                    PaymentFlow.start(activity, invalId2, PaymentMode.RESTORE)
                } else {
                    SheetNavigator.openTransfer(activity, "transfer", ctx, ActionCallback(this, 2))
                    true
                }
            }
            "support", "faq" -> {
                activity.goToSupport(ctx)
                true
            }
            "mode" -> {
                activity.openModeScreen(ctx)
                true
            }
            "profile" -> {
                activity.showTab("settings")
                true
            }
            "home" -> {
                activity.showTab("home")
                true
            }
            "logs" -> {
                val fm = activity.supportFragmentManager
                // Returns true even when nothing is committed because the state is saved or
                // LogsFragment is already showing.
                if (!fm.isStateSaved && fm.findFragmentById(R.id.detail_container) !is LogsFragment) {
                    val tx = fm.beginTransaction()
                    tx.replace(R.id.detail_container, LogsFragment(), null as String?)
                    tx.addToBackStack(null)
                    tx.commit()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Returns false when the activity is not alive or the config is blocked.
     */
    fun showScreen(screen: String, code: String?, tag: String): Boolean {
        if (isActivityAlive() && !AppConfigHolder.isBlocked()) {
            // Only email and transfer get a key (add, move) for the params, and every other screen
            // gets null.
            val invalKey = when (screen) {
                "email" -> "add"
                "transfer" -> "move"
                else -> null
            }
            val params = ScreenParams.buildParams(invalKey, code, false)
            if (SheetNavigator.openScreen(activity, screen, params, tag)) return true
            // When SheetNavigator cannot open the screen, the profile page opens with the resolved
            // code instead.
            return showProfilePage(ScreenParams.resolveCode(code))
        }
        return false
    }

    /**
     * Uses add with a tag rather than replace, so the fragment lies over the container's content
     * and the tag lookup prevents a second copy; it slides in from the right on enter and out to
     * the right on pop.
     */
    fun showTransferSubscription() {
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag("transfer_subscription") != null) return
        val tx = fm.beginTransaction()
        tx.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
        tx.add(R.id.detail_container, TransferSubscriptionFragment(), "transfer_subscription")
        tx.addToBackStack(null)
        tx.commit()
    }

    /** Opens the profile page for [source], in the sheet mode configured for the profile page. */
    fun showProfilePage(source: String?): Boolean {
        val row = RowSource(source)
        val links = AppConfigHolder.linksFor(row)
        val uiConfig = AppConfigHolder.uiConfig(AppConfigHolder.mainConfig)
        val token = uiConfig?.profilePage?.value
        // Falls back to SHEET when no profile page config exists.
        val intent = if (token != null) SheetMode.fromValue(token.mode) else SheetMode.SHEET
        return ActionDispatcher.open(activity, ActionRequest(links, intent, row, "profile_page"))
    }

    /**
     * Picks at most one banner: one whose type is in BannerRules.TYPES takes the delayed path, and
     * any other type with a resolvable link takes the scheduled path. Ids longer than 64
     * characters are ignored.
     */
    fun updateBanner() {
        if (!isActivityAlive()) return
        if (AppConfigHolder.mainConfig != null && !AppConfigHolder.isBlocked()) {
            val reporter = AppConfigHolder.bannerConfig()
            val dismissed = ActionDispatcher.loadDismissed(activity)
            val acked = ActionDispatcher.loadAcknowledged(activity)
            // Current time in seconds as a Double, the unit the eligibility check receives.
            val now = System.currentTimeMillis() / 1000.0
            val bannerId = reporter?.id?.takeIf { it.length <= 64 }

            val delayed = if (reporter != null && bannerId != null) {
                val type = reporter.type?.takeIf { BannerRules.TYPES.contains(it) }
                if (type != null && BannerRules.isEligible(reporter, bannerId, dismissed, acked, now)) {
                    // Missing delaySeconds means 1.5 s, which is 1500 ms; values are clamped to 0
                    // to 30 s, so 45 becomes 30 000 ms and -2 becomes 0.
                    DelayedBanner(bannerId, type, ((reporter.delaySeconds ?: 1.5).coerceIn(0.0, 30.0) * 1000).toLong())
                } else {
                    null
                }
            } else {
                null
            }
            if (delayed != null) {
                // Each id is posted only once per handler; bannerShown is set when the banner is
                // scheduled, not when it appears.
                if (lastBannerId != delayed.id) {
                    lastBannerId = delayed.id
                    bannerShown = true
                    handler.postDelayed(PostedTask(this, delayed, 1, 5), delayed.delayMillis)
                }
            } else {
                // Also reached when a typed banner was not eligible, but its type is in TYPES, so
                // this path skips it as well.
                val scheduled = if (reporter != null && bannerId != null) {
                    val link = LinkResolver.resolve(reporter.link)
                    if (link != null && reporter.type !in BannerRules.TYPES &&
                        BannerRules.isEligible(reporter, bannerId, dismissed, acked, now)
                    ) {
                        val mode = SheetMode.fromValue(reporter.mode)
                        val delay = ((reporter.delaySeconds ?: 1.5).coerceIn(0.0, 30.0) * 1000).toLong()
                        // The banner's own link is removed from its host list.
                        val hosts = ListUtils.normalized(reporter.hosts).filter { it != link }
                        ScheduledBanner(bannerId, link, mode, delay, hosts)
                    } else {
                        null
                    }
                } else {
                    null
                }
                // lastTag is tracked apart from lastBannerId, so the two paths remember their ids
                // independently.
                if (scheduled != null && lastTag != scheduled.id) {
                    lastTag = scheduled.id
                    handler.postDelayed(PostedTask(this, scheduled, 1, 4), scheduled.delayMillis)
                }
            }
        }
        // Runs even when config is missing or blocked, giving a stored external action another
        // chance.
        processPendingAction()
    }
}
