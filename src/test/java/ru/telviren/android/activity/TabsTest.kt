/*
 * Selects the profile tab and then the support tab on a launched MainActivity and checks that each
 * tab's fragment appears under its tag. It moves the main looper's clock directly instead of
 * calling TestHost.settle.
 */
package ru.telviren.android.activity

import android.os.Looper
import java.time.Duration
import ru.telviren.android.TestHost
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @Test
    fun profileAndSupportTabsOpenTheirScreens() {
        val activity = TestHost.launch().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.selectTab("settings")
        // A tab's screen is added 280 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("settings") as? app.ui.SettingsFragment)
        activity.selectTab("support")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("support"))
    }
}
