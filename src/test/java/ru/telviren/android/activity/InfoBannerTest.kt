package ru.telviren.android.activity

import android.view.View
import android.widget.TextView
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.fragment.AdvancedModeFragment
import ru.telviren.android.fragment.GiveawayFragment
import ru.telviren.android.stubserver.StubServer

/** The home screen's banner from the config: its action opens its screen, and once closed it stays closed. */
@RunWith(RobolectricTestRunner::class)
class InfoBannerTest {
    private val server = StubServer().start().apply {
        infoAlert = buildJsonObject {
            put("id", "smart-1"); put("type", "action"); put("message", "Попробуйте умный режим")
            put("button", "Подробнее"); put("function", "smart")
        }
    }

    @After
    fun stop() = server.stop()

    private fun start(): Pair<MainActivity, View> {
        TestHost.freshCompose()
        val activity = TestHost.startOnline()
        return activity to activity.findViewById(R.id.info_alert_banner)
    }

    @Test
    fun theBannerOpensItsScreenAndStaysClosedOnceClosed() {
        val (activity, banner) = start()
        assertTrue(TestHost.texts(banner).contains("Попробуйте умный режим"))
        TestHost.click(banner, "Подробнее")
        TestHost.settle(3)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.detail_container) is AdvancedModeFragment)
        activity.supportFragmentManager.popBackStack()
        TestHost.settle(3)

        // Back on the home screen (its view made anew) the banner is there again until closed.
        val shown = activity.findViewById<View>(R.id.info_alert_banner)
        TestHost.click(shown, "Закрыть")
        TestHost.settle(2)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_secondary).performClick()
        TestHost.settle(2)
        assertEquals(View.GONE, shown.visibility)

        // The next start gets the same banner in the config and doesn't show it.
        activity.finish()
        val (_, again) = start()
        assertEquals(View.GONE, again.visibility)
    }

    @Test
    fun aGiveawayBannerOpensTheGiveawayWhoseButtonOpensItsChannel() {
        server.infoAlert = buildJsonObject {
            put("id", "give-1"); put("type", "action"); put("message", "Разыгрываем подарки")
            put("button", "Участвовать"); put("function", "giveaway")
            put("giveaway_prize_name", "наушники"); put("giveaway_telegram_url", "https://t.me/telviren_give")
        }
        val (activity, banner) = start()
        // The giveaway's glow never stops: the host's frames then come only as its clock is moved on.
        ShadowChoreographer.setPaused(true)
        TestHost.click(banner, "Участвовать")
        TestHost.settle(3)
        val giveaway = activity.supportFragmentManager.findFragmentById(R.id.detail_container) as GiveawayFragment
        assertTrue(TestHost.texts(giveaway.requireView()).any { "наушники" in it })
        TestHost.click(giveaway.requireView(), "Участвовать")
        assertEquals("https://t.me/telviren_give", shadowOf(activity).nextStartedActivity.dataString)
        // Closed, so that its glow doesn't run on into the next test's unpaused frames.
        activity.supportFragmentManager.popBackStack()
        TestHost.settle(2)
    }
}
