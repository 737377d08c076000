/*
 * Checks what the launcher activity shows first. When launched with the onboarding marked as seen,
 * it goes straight to the home fragment. On a fresh install it shows the onboarding pages, handles
 * Back between them and opens home from the last page, and a second activity after that skips the
 * onboarding.
 */
package ru.telviren.android.activity

import android.os.Looper
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.fragment.TunnelListFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherActivityShowsTheHomeScreen() {
        val activity = TestHost.launch().get()
        // idle runs only the main-thread work already due, such as the pending fragment
        // transaction, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.findFragmentByTag("home")
        assertNotNull(home as? TunnelListFragment)
    }

    @Test
    fun aFreshInstallShowsTheOnboardingOnceAndItsLastPageOpensTheHomeScreen() {
        TestHost.freshCompose()
        // The activity is built directly instead of through TestHost.launch, so no onboarding
        // preference is written and it starts as a fresh install.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestHost.settle(3)
        val onboarding = first.get().findViewById<View>(R.id.onboarding_root)
        assertNotNull(onboarding)
        assertNull(first.get().supportFragmentManager.findFragmentByTag("home"))
        // Two taps on Далее move from the first page to the third.
        repeat(2) {
            TestHost.click(onboarding, "Далее")
            TestHost.settle(5)
        }
        // Back on the third page returns to the second.
        first.get().onBackPressedDispatcher.onBackPressed()
        TestHost.settle(5)
        val texts = TestHost.texts(onboarding)
        assertTrue(first.get().getString(R.string.onboarding_server_title) in texts)
        assertFalse(first.get().getString(R.string.onboarding_smart_title) in texts)
        // From the second page, three taps on Далее reach the fifth page, whose button reads
        // Начать.
        repeat(3) {
            TestHost.click(onboarding, "Далее")
            TestHost.settle(5)
        }
        TestHost.click(onboarding, "Начать")
        TestHost.settle(5)
        assertTrue(first.get().supportFragmentManager.findFragmentByTag("home") is TunnelListFragment)
        assertNull(first.get().findViewById<View>(R.id.onboarding_root))
        // The first activity is destroyed fully, so the second one has only what the first run
        // stored to tell it the onboarding is done.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.settle(3)
        assertNull(again.findViewById<View>(R.id.onboarding_root))
        assertTrue(again.supportFragmentManager.findFragmentByTag("home") is TunnelListFragment)
    }
}
