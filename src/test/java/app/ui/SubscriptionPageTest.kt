package app.ui

import android.net.ConnectivityManager
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.stubserver.StubServer

/** The profile's subscription action opens the page the config serves for the subscription screen. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPageTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun settle(rounds: Int) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(50)
    }

    @Test
    fun subscriptionOpensTheServersPageInThePageSheet() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)) }
        settle(20)
        activity.selectTab("settings")
        settle(3)
        val profile = activity.supportFragmentManager.findFragmentByTag("settings") as SettingsFragment
        SettingsActionHandler(profile, 4).invoke()
        settle(5)
        val sheet = activity.supportFragmentManager.findFragmentByTag("server_page_sheet") as WebPageSheet
        assertEquals(listOf("${server.baseUrl}/pay"), sheet.requireArguments().getStringArrayList("urls"))
    }
}
