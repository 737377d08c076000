package ru.telviren.android

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push with a notification shows it; tapping it opens the app with the push's deep-link extras. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aNotificationPushIsShownAndCarriesItsLink() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Подписка продлена")
            putString("gcm.notification.body", "Спасибо!")
            putString("open", "support")
        })
        service.onMessageReceived(message)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Подписка продлена", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        val opened = shadowOf(shown.contentIntent).savedIntent
        assertEquals("support", opened.getStringExtra("open"))
    }
}
