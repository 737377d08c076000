/*
 * Bundles an owner object, an integer, a payload and a kind code into one Runnable so that
 * unrelated deferred actions can be posted to handlers, and run() casts owner and payload to the
 * types that kind expects. Kinds 0 and 1 hand activity results to an ActivityResultHost, 2
 * forwards to a relay listener, and 3 scrolls a NestedScrollView. Kinds 4 and the default branch
 * try to show a launch page or screen, and they repost themselves every 4000 ms while the home
 * screen is busy. The meaning of index depends on kind: a request code, a snap offset or a retry
 * count. A kind paired with the wrong owner or payload type fails with a ClassCastException.
 */
package app.core

import android.content.Intent
import android.content.IntentSender
import androidx.core.widget.NestedScrollView
import java.io.Serializable

class DispatchTask(
    @JvmField val owner: Any,
    @JvmField val index: Int,
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Takes payload before index, which is the order the retry posts use when they build
     * DispatchTask(handler, banner, index + 1, kind).
     */
    constructor(owner: Any, payload: Any?, index: Int, kind: Int) : this(owner, index, payload, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val callback = owner as ActivityResultHost
                val resultData = (payload as SyncResult).value
                // Here index is a request code, and a code with no registered key drops the result
                // silently.
                val key = callback.requestCodeToKey.get(index) as String?
                if (key != null) {
                    val pending = callback.keyToCallback[key] as CallbackEntry?
                    if (pending?.contract == null) {
                        callback.pendingResults.remove(key)
                        callback.parsedPendingResults[key] = resultData
                    } else {
                        val contract = pending.contract
                        // remove returns true only when the key was present, so each launch
                        // delivers at most one result and a duplicate result for the same key is
                        // dropped.
                        if (callback.launchedKeys.remove(key)) {
                            contract.onResult(resultData)
                        }
                    }
                }
            }
            1 -> {
                val callback = owner as ActivityResultHost
                val exception = payload as IntentSender.SendIntentException
                // Turns the send failure into an Intent that carries the intent-sender request
                // action and the exception as an extra.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                // Result code 0 is Activity.RESULT_CANCELED, so the failure reaches the same key
                // as a cancelled result.
                callback.dispatchResult(index, 0, intent)
            }
            2 -> {
                val wm = owner as ResultRelay
                val caller = payload as Serializable
                wm.listener.deliver(index, caller)
            }
            3 -> {
                val scrollView = owner as NestedScrollView
                val payload = this.payload as ScrollSheet
                val snapTarget = index
                // With no child there is nothing to scroll.
                val child = scrollView.getChildAt(0) ?: return
                // For example, a 1500 px child in a 1000 px view gives 500, and a child shorter
                // than the view gives 0.
                val maxScroll = (child.height - scrollView.height).coerceAtLeast(0)
                val targetY = if (payload.anchorOffset > 0) {
                    // Places the anchor near the bottom of the viewport, offset by snapTarget:
                    // anchor 1200, height 1000 and snapTarget 100 give 300, kept within 0..500.
                    NumberBounds.clampInt(payload.anchorOffset - scrollView.height + snapTarget, 0, maxScroll)
                } else {
                    // keep roughly 100dp above the bottom of the content
                    (maxScroll - (100f * payload.resources.displayMetrics.density).toInt()).coerceAtLeast(0)
                }
                // The arguments are distances from the current scroll position to x 0 and to
                // targetY, not absolute coordinates.
                scrollView.p(0 - scrollView.scrollX, targetY - scrollView.scrollY, false)
            }
            4 -> {
                val handler = owner as ActionHandler
                val banner = payload as ScheduledBanner
                // A dead activity ends the attempt and leaves lastTag as it is.
                if (!handler.isActivityAlive()) return
                // Suppression, or a launch target that no longer matches this banner, clears
                // lastTag so the banner can be scheduled again.
                if (ConfigHolder.isRestricted() || !AllowedKeys.matchesTarget(banner, ConfigHolder.currentLaunchTarget())) {
                    handler.lastTag = null
                    return
                }
                val activity = handler.activity
                if (!activity.isHomeClear()) {
                    // retry a few times while the home screen is busy
                    if (index < 3) {
                        // Starting from index 0, the task reposts at 1, 2 and 3, which is three
                        // extra tries 4 s apart, and then gives up.
                        handler.handler.postDelayed(DispatchTask(handler, banner, index + 1, 4), 4000L)
                    } else {
                        handler.lastTag = null
                    }
                    return
                }
                val previous = handler.pendingJob
                if (previous != null) {
                    // The old job's timeout is removed and its onLoaded detached before release,
                    // so a replaced preload can never reach the kind 11 callback.
                    previous.handler.removeCallbacks(previous.timeoutTask as TimeoutRunnable)
                    previous.onLoaded = null
                    previous.release()
                }
                val route = PendingJob(activity)
                // The banner's pages are preloaded with primaryPage appended as the last entry.
                route.pages = ListUtils.concat(banner.pages, SubscriptionStatusMapper.singleItemList(banner.primaryPage))
                // LaunchCallback kind 11 receives the loaded page and decides whether to show it.
                route.onLoaded = LaunchCallback(11, handler, banner)
                route.start()
                // Kept so that a later run can cancel this job, and kind 11 clears it when loading
                // finishes.
                handler.pendingJob = route
            }
            else -> {
                val handler = owner as ActionHandler
                val banner = payload as DelayedBanner
                if (!handler.isActivityAlive()) return
                // Suppression is treated the same as having no target at all.
                val target = if (ConfigHolder.isRestricted()) null else ConfigHolder.currentLaunchTarget()
                // Both id and screen must match the current target. Otherwise the code falls
                // through to the reset at the end.
                if (target != null && target.id == banner.id && target.screen == banner.screen) {
                    val activity = handler.activity
                    if (activity.isHomeClear()) {
                        handler.bannerShown = false
                        val viaLink = banner.screen == "email" && "".equals("save")
                        // The skip is logged once per banner id, so retries of the same banner
                        // don't repeat the log entry.
                        if (!viaLink && !LaunchDiagnostics.canLaunch(banner.screen)) {
                            if (handler.lastSkippedId != banner.id) {
                                handler.lastSkippedId = banner.id
                                LaunchDiagnostics.log(activity, "screen launch skipped " + banner.id)
                            }
                            return
                        }
                        val shown = if (viaLink) {
                            PaymentFlow.open(activity, PaymentMode.LINK)
                        } else {
                            handler.handleAction(banner.screen, false, source = "launch")
                        }
                        // A failed open returns without marking the banner shown and without
                        // clearing lastBannerId.
                        if (!shown) return
                        // The shown time is stored as seconds with a fractional part.
                        ActionDispatcher.markShown(activity, banner.id, System.currentTimeMillis() / 1000.0)
                        try {
                            Telemetry.logEvent(
                                "launch_screen_shown",
                                MapBuilder.entries(ValuePair("id", banner.id), ValuePair("screen", banner.screen)),
                            )
                        } catch (e: Throwable) {
                            // A telemetry failure is only reported and does not undo the screen
                            // that was already shown.
                            ErrorLogger.report(e)
                        }
                        EventLog.record(activity, "payment_page_open", "screen launch shown ${banner.id} ${banner.screen}")
                        return
                    }
                    // retry a few times while the home screen is busy
                    if (index < 3) {
                        // Reposts as kind 5, which has no explicit branch and so lands back in
                        // this default branch.
                        handler.handler.postDelayed(DispatchTask(handler, banner, index + 1, 5), 4000L)
                        return
                    }
                }
                // Reached on a target mismatch or after the retries run out, and it frees the
                // handler for the next banner.
                handler.lastBannerId = null
                handler.bannerShown = false
            }
        }
    }
}
