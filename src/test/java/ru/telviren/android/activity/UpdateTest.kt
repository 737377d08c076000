package ru.telviren.android.activity

import app.core.UpdateChecker
import app.ui.VersionChecker
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.stubserver.StubServer

/** The update checks at start against the version the stub server offers, in each of its three forms. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val server = StubServer().start().apply { latestVersionCode = 10_000 }

    @After
    fun stop() {
        server.stop()
        // The offer found stays with the process; later tests start as if none was found.
        VersionChecker.updateState.value = false
        UpdateChecker.logger.value = null
    }

    /** Starts the app as a new process would: its once-per-process checks not yet run. */
    private fun start(kind: String): MainActivity {
        server.updateKind = kind
        for (field in listOf("lastCheckMillis", "isChecking")) {
            VersionChecker::class.java.getDeclaredField(field).apply { isAccessible = true }
                .set(null, if (field == "isChecking") false else 0L)
        }
        UpdateChecker.started = false
        TestHost.freshCompose()
        val activity = TestHost.launch().get()
        TestHost.settle(10)
        return activity
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialog() {
        val activity = start("default")
        assertTrue(TestHost.texts(activity.window.decorView).containsAll(listOf("Доступно обновление", "Версия 10000")))
    }

    @Test
    fun aNewerVersionTakesTheHomeBannerSlotUntilClosed() {
        val activity = start("default")
        val banner = activity.findViewById<View>(R.id.info_alert_banner)
        assertTrue(TestHost.texts(banner).containsAll(listOf("Доступно обновление", "Обновить")))
        TestHost.click(banner, "Скрыть")
        TestHost.settle(2)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun aForcedUpdateOpensTheForcedUpdateScreen() {
        val activity = start("alert")
        assertEquals(ForceUpdateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aHardUpdateOpensTheInstallerWithTheServersApk() {
        val activity = start("hard")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HardUpdateActivity::class.java.name, started.component!!.className)
        assertEquals("${server.baseUrl}/app.apk", started.getStringExtra("apk_url"))
    }
}
