/*
 * Runs one of five deferred actions, chosen by kind, when the Runnable executes, with target and
 * payload cast to the types that kind needs. Kinds 0 to 2 deliver activity results, and kind 3
 * scrolls a NestedScrollView. The default kind decides whether to start the page-launch flow. It
 * either builds a WebViewLoader whose completion is handled by CallbackFunction kind 11, or
 * reposts itself with a higher attempt count.
 */
package app.ui

import android.content.Intent
import android.content.IntentSender
import androidx.core.widget.NestedScrollView
import java.io.Serializable

// Runnable whose behaviour is selected by [kind].
class DelayedActionRunnable(
    private val target: Any?,
    private val position: Int,
    private val payload: Any?,
    private val kind: Int
) : Runnable {

    /**
     * Takes payload before position, so both argument orders build the same object.
     */
    constructor(target: Any?, payload: Any?, position: Int, kind: Int) : this(target, position, payload, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val g = target as ActivityResultRegistryHost
                // Kind 0 looks up the key for the request code held in position. With no
                // registered callback the result is parked in the results map; otherwise it is
                // delivered only if removing the key from the launched set succeeds.
                val f = (payload as ResultEntry).getResult()
                val s = g.keys.get(position)
                // An unknown request code does nothing.
                if (s != null) {
                    val callback = g.getKeyToRegistration().get(s)?.getCallback()
                    if (callback == null) {
                        g.getPendingResults().remove(s)
                        g.getResults().put(s, f)
                    } else if (g.getLaunched().remove(s)) {
                        callback.onActivityResult(f)
                    }
                }
            }
            1 -> {
                val g = target as ActivityResultRegistryHost
                // Kind 1 reports a failed IntentSender launch as a result with code 0, whose
                // Intent carries the exception.
                val i = payload as IntentSender.SendIntentException
                g.launchRequest(position, 0,
                    Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", i)
                )
            }
            2 -> {
                val g = target as ResultCallbackOwner
                val i = payload as Serializable
                g.getReceiver().deliver(position, i)
            }
            3 -> {
                val g = target as NestedScrollView
                val i = payload as ModeFragment
                val h = position
                val childView = g.getChildAt(0) ?: return
                // The scroll range is the child height minus the viewport height, and it never
                // goes below zero.
                val maxCard = (childView.height - g.height).coerceAtLeast(0)
                // With no recorded offset, the target is 100dp above the bottom of the range.
                // Otherwise the target is offset minus viewport height plus position, clamped to
                // the range; offset 900, height 600 and position 50 give 350.
                val target = if (i.scrollOffset <= 0) {
                    val density = i.resources.displayMetrics.density
                    (maxCard - (density * 100).toInt()).coerceAtLeast(0)
                } else {
                    (i.scrollOffset - g.height + h).coerceIn(0, maxCard)
                }
                g.p(0 - g.scrollX, target - g.scrollY, false)
            }
            else -> {
                val g = target as MainNavigator
                val i = payload as PlanSelection
                // In the default kind, position is the attempt count, and nothing happens once the
                // activity is gone.
                if (!g.isActivityAlive()) return

                // matched means the config still points at this selection, and ready also needs a
                // clear home screen. When matched but not ready, it reposts after 4000 ms with
                // position + 1 while position is below 3, so a start from 0 allows at most three
                // retries.
                var matched = false
                var ready = false
                if (!ConfigHolder.isRestricted()) {
                    val mainConfig = ConfigHolder.config
                    val entry = ConfigHolder.holderFor(mainConfig)
                    val cfg = entry?.state?.value as ConfigPayload?
                    if (cfg != null && cfg.id == i.id) {
                        val configured = DeepLinkParser.normalize(cfg.url)
                        if (configured == i.url) {
                            matched = true
                            if (g.getActivity().isHomeClear()) {
                                ready = true
                            }
                        }
                    }
                }

                // When ready, any pending loader has its timeout removed, its callback detached
                // and its WebView destroyed. Then a new loader tries the fallbacks first and the
                // main url last.
                if (ready) {
                    g.getPendingAction()?.let { pending ->
                        pending.mainHandler.removeCallbacks(pending.timeoutTask as Runnable)
                        pending.onResult = null
                        pending.destroyWebView()
                    }
                    val loader = WebViewLoader(g.getActivity())
                    val intentHost = i.fallbackUrls + listOf(i.url)
                    loader.domains = intentHost
                    loader.onResult = CallbackFunction(11, g, i)
                    loader.loadNext()
                    g.setPendingAction(loader)
                } else if (matched && position < 3) {
                    // Retry while the home screen is still busy.
                    g.getMainHandler().postDelayed(DelayedActionRunnable(g, i, position + 1, 4), 4000)
                } else {
                    // If the config no longer matches or the retries are used up, the flow ends by
                    // clearing the continuation.
                    g.setPendingContinuation(null)
                }
            }
        }
    }
}
