package app.ui

import android.view.View

/**
 * The navigator's callbacks, picked by kind: 0 retries a stored external action, 1 shows the
 * in-app paywall when the store page is off or closed, 2 shows the native transfer screen when
 * the config serves no page for it, 3 applies a freshly loaded config, 4 reloads the config on a
 * push.
 */
class ConfigListener(private val navigator: MainNavigator, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> navigator.processPendingAction()
            1 -> navigator.showDetailFragment()
            2 -> navigator.showTransferSubscription()
            3 -> navigator.applyConfig()
            else -> navigator.viewModel.requestRecheck(silent = true, force = true)
        }
    }
}

/** Runs a config callback posted to the main thread. */
class ConfigPostRunnable(private val kind: Int, private val listener: () -> Unit) : Runnable {
    override fun run() = listener()
}

/** What the navigator loads before it is shown. */
enum class NavigatorStatus { INITIAL, READY }

/** A task the navigator posted on [host]; [cancel] takes it off. */
class ScheduledTask(val host: View, val runnable: Runnable) {
    var callback: (() -> Unit)? = null

    fun cancel() {
        host.removeCallbacks(runnable)
    }
}
