package ru.telviren.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.telviren.android.activity.MainActivity
import org.robolectric.shadows.ShadowNetwork

/** What the device would do for the app under Robolectric: time passing and the network showing up. */
object TestHost {
    /** Runs the main looper [rounds] times [stepMs] ahead, letting background requests answer between. */
    fun settle(rounds: Int, stepMs: Long = 200, pauseMs: Long = 50) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(pauseMs)
    }

    /** Starts the launcher activity for a user who has been through the onboarding pages. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("AppPreferences", 0)
            .edit().putLong("onboarding_shown_at", 1L).commit()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Starts the app from its launcher activity ([controller]'s) on a device that is online, and lets its config load. */
    fun startOnline(controller: ActivityController<MainActivity> = launch()): MainActivity {
        val activity = controller.get()
        announceNetwork(activity)
        settle(20)
        return activity
    }

    /** Taps the profile tab and returns its screen once it is shown. */
    fun openProfile(activity: MainActivity): app.ui.SettingsFragment {
        activity.selectTab("settings")
        settle(3)
        return activity.supportFragmentManager.findFragmentByTag("settings") as app.ui.SettingsFragment
    }

    /** A device reports its active network to the registered callbacks; Robolectric doesn't on its own. */
    fun announceNetwork(activity: Activity) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)) }
    }

    /**
     * Compose keeps one main-thread dispatcher for the JVM, holding the Choreographer of the first test
     * that used it; the host gives each test a new one. Points it at this test's, with no frame or
     * dispatch counted as pending, so screens recompose in any test, not only the first; and starts
     * with no app dialog queued.
     */
    fun freshCompose() {
        // The app's dialog queue is process-wide too: a dialog an earlier test left open would show first.
        app.ui.SpecQueue.queue.clear()
        app.ui.SpecQueue.currentState.value = null
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val choreographer = Choreographer.getInstance()
        fun set(target: Any, field: String, value: Any) =
            target.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(target, value)
        set(dispatcher, "choreographer", choreographer)
        set(dispatcher.frameClock, "choreographer", choreographer)
        set(dispatcher, "scheduledTrampolineDispatch", false)
        set(dispatcher, "scheduledFrameDispatch", false)
    }

    /** The texts and icon labels a user sees under [view], Compose's in layout order, then the views'. */
    fun texts(view: View): List<String> = nodes(view).flatMap { labels(it) } + views(view)

    /** Taps the innermost clickable Compose element under [view] that shows [label] or is labelled so. */
    fun click(view: View, label: String) {
        val node = nodes(view).firstNotNullOfOrNull { clickable(it, label) } ?: error("nothing to tap shows $label")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types [text] into the first Compose text field under [view]. */
    fun type(view: View, text: String) {
        val field = nodes(view).flatMap { all(it) }.first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Whether a Compose text field under [view] has the input focus. */
    fun fieldFocused(view: View): Boolean =
        nodes(view).flatMap { all(it) }.any { SemanticsActions.SetText in it.config && it.config.getOrNull(SemanticsProperties.Focused) == true }

    private fun views(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> emptyList()
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun nodes(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Compose lays out on the next draw, which the host doesn't run: lay out as a device would first.
        view is ViewRootForTest -> listOf(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun labels(node: SemanticsNode): List<String> =
        all(node).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }.filter { it.isNotBlank() }

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { clickable(it, label) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && (label in labels(it) || it.config[SemanticsActions.OnClick].label == label) }
}
