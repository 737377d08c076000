/*
 * Builds the app's FirebaseMessagingService under Robolectric and feeds it a RemoteMessage made
 * from a Bundle of gcm keys. It then reads the single posted notification and its content intent
 * through the shadow NotificationManager. The second test launches MainActivity cold with open and
 * id extras and checks that the page sheet opens with the server's /pay URL after the network is
 * announced and the config loads.
 */
package ru.telviren.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.ConfigHolder
import app.ui.WebPageSheet
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.stubserver.StubServer

/** A push with a notification shows it; tapping it opens the app with the push's deep-link extras, which open their screen. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aNotificationPushIsShownAndCarriesItsLink() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Подписка продлена")
            putString("gcm.notification.body", "Спасибо!")
            // "open" is a data key, not a notification field, and it must reach the content intent
            // unchanged.
            putString("open", "support")
        })
        service.onMessageReceived(message)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Подписка продлена", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        // savedIntent is the intent wrapped in the notification's PendingIntent, and it must carry
        // the open extra.
        val opened = shadowOf(shown.contentIntent).savedIntent
        assertEquals("support", opened.getStringExtra("open"))
    }

    @Test
    fun aDeepLinkOpensItsPageOnceTheConfigIsIn() {
        val server = StubServer().start()
        // The finally block stops the server even when an assert fails, because this test starts
        // the server itself instead of in a field.
        try {
            // A cold start: no config in the process yet (a stale one may lack the page and drop the link).
            ConfigHolder.config = null
            val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra("open", "page").putExtra("id", "plans")
            val activity = TestHost.launch(intent).get()
            // The sheet is looked for only after the network is announced and 20 rounds have
            // passed, giving the config time to arrive.
            TestHost.announceNetwork(activity)
            TestHost.settle(20)
            val sheet = activity.supportFragmentManager.findFragmentByTag("server_page_sheet") as WebPageSheet
            assertEquals(listOf("${server.baseUrl}/pay"), sheet.requireArguments().getStringArrayList("urls"))
        } finally {
            server.stop()
        }
    }
}
