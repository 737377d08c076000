package ru.telviren.android.activity

import android.os.Looper
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telviren.android.fragment.TunnelListFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherActivityShowsTheHomeScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.findFragmentByTag("home")
        assertNotNull(home as? TunnelListFragment)
    }
}
