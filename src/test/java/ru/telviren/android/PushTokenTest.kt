package ru.telviren.android

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.stubserver.StubServer

/**
 * The push token reaches the server: a new one FCM hands over, and at start one the server has not had.
 * A class of its own: FCM keeps its token store in a static that would still hold an earlier test's.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    private val server = StubServer().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device get() = VendorIDManager.getInstance(context).getVendorID()

    @After
    fun stop() = server.stop()

    /** The token FCM issued this device, where FCM keeps it (Google's registration can't run here). */
    private fun fcmHasToken() {
        // FCM clears a store that it finds without its marker file, as after a backup restore.
        File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup").createNewFile()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|100000000000|*",
            """{"token":"fcm-token-1","appVersion":"$version","timestamp":${System.currentTimeMillis()}}""").commit()
    }

    @Test
    fun aNewPushTokenReachesTheServer() {
        fcmHasToken()
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        repeat(50) { if (server.devices[device]?.pushToken == null) TestHost.settle(1) }
        assertEquals("fcm-token-1", server.devices[device]?.pushToken)
    }

    @Test
    fun aStartedAppSendsTheTokenTheServerHasNotHad() {
        fcmHasToken()
        TestHost.startOnline()
        repeat(50) { if (server.devices[device]?.pushToken == null) TestHost.settle(1) }
        assertEquals("fcm-token-1", server.devices[device]?.pushToken)
    }
}
