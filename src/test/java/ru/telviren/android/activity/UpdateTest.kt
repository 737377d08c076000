package ru.telviren.android.activity

import app.core.UpdateChecker
import app.ui.VersionChecker
import android.view.View
import org.junit.After
import android.content.pm.PackageInstaller
import android.content.Intent
import android.content.IntentSender
import app.ui.ConfirmingInstall
import app.ui.Installed
import app.ui.UpdateInstaller
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller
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
    @Config(shadows = [RecordingSession::class])
    fun aHardUpdateDownloadsTheServersApkIntoACommittedInstallSession() {
        val activity = start("hard")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HardUpdateActivity::class.java.name, started.component!!.className)
        assertEquals("${server.baseUrl}/app.apk", started.getStringExtra("apk_url"))
        // The user lets the app install packages, then taps the screen's button.
        shadowOf(activity.application.packageManager).setCanRequestPackageInstalls(true)
        val screen = Robolectric.buildActivity(HardUpdateActivity::class.java, started).setup().get()
        TestHost.click(screen.window.decorView, "Обновить")
        // The download and the install run in the background; the screen's spinner needs no frames meanwhile.
        for (round in 1..100) if (RecordingSession.committedTo == null) Thread.sleep(100)
        // The committed session holds the server's package, and the screen waits for the system's answer.
        assertArrayEquals(server.apk(), RecordingSession.written.toByteArray())
        assertEquals(ConfirmingInstall.DEFAULT, UpdateInstaller.progressState.value)
        // The system answers the app's status receiver: installed.
        RecordingSession.committedTo!!.sendIntent(activity, 0,
            Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Installed.INSTANCE, UpdateInstaller.progressState.value)
    }

    @Test
    fun aVersionThatIsNotNewerThanTheAppsIsNotOffered() {
        server.latestVersionCode = 1
        val activity = start("hard")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}

/**
 * The host's install session, keeping what is written to it and where its commit reports (Robolectric's
 * own drops the bytes and reports no status, where the system reports one).
 */
@Implements(PackageInstaller.Session::class)
class RecordingSession : ShadowPackageInstaller.ShadowSession() {
    @Implementation
    override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream = written

    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        committedTo = statusReceiver
    }

    companion object {
        val written = ByteArrayOutputStream()
        var committedTo: IntentSender? = null
    }
}
