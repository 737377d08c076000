/*
 * Handles incoming push messages and FCM token changes. onMessageReceived derives a type from the
 * payload and acts on data keys: delKey starts a tunnel disconnect on the app-wide scope, and
 * refresh=1 posts a config refresh to the main thread. Only when the message carries a
 * notification part does it build a tap intent into MainActivity and show it. onNewToken hands the
 * token refresh to the IO dispatcher on the same app scope.
 */
package ru.telviren.android

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ui.AppContext
import app.ui.ConfigHolder
import app.ui.ConfigListener
import app.ui.ConfigPostRunnable
import app.ui.refreshFcmToken
import android.app.NotificationChannel
import app.ui.TunnelDisconnectTask
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    private val TAG = "SampleApp/Firebase"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Falls back from type to key, then to notification. For example, data {key=delKey} gives
        // type delKey.
        val type = remoteMessage.data["type"] ?: remoteMessage.data["key"] ?: "notification"
        val fgForeground = try {
            // True when the app process is at least STARTED; any failure counts as background.
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        } catch (_: Throwable) { false }
        try {
            mapOf("type" to type, "foreground" to fgForeground.toString())
        } catch (_: Throwable) { }
        // The comparison ignores case, so DELKEY also triggers the disconnect. The task runs on
        // the app-wide scope rather than being tied to this call.
        if (remoteMessage.data["key"] != null && remoteMessage.data["key"].equals("delKey", ignoreCase = true)) {
            AppContext.get().scope.launch { TunnelDisconnectTask(this@FirebaseMessagingService).run() }
        }
        if (remoteMessage.data["refresh"] == "1") {
            // Push requests a config refresh.
            val listener = ConfigHolder.activeCallback
            if (listener != null) {
                // The listener is posted to the main looper because onMessageReceived is called
                // off the main thread.
                Handler(Looper.getMainLooper()).post(ConfigPostRunnable(1, listener as ConfigListener))
            }
        }

        // Data-only messages end here, after the actions above.
        val notification = remoteMessage.notification ?: return
        val title = notification.title
        val body = notification.body
        val payload = remoteMessage.data

        val intent = Intent(this, ru.telviren.android.activity.MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("from_push", true)
            putExtra("push_type", type)
            // Deeplink extras from the push payload are passed on to MainActivity.
            if (payload.isNotEmpty()) {
                // Only these five keys are copied, and keys missing from the payload are skipped.
                for (key in listOf("open", "name", "id", "arg", "url")) {
                    val v = payload[key]
                    if (v != null) putExtra(key, v)
                }
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means each push replaces the extras of the
        // previous pending intent. FLAG_IMMUTABLE is required on API 31+.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getString(R.string.firebase)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so this
            // runs on every message.
            notificationManager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The fixed id 0 makes each new push replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, builder.build())
    }
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        token.take(20)
        AppContext.get().scope.launch(Dispatchers.IO) { refreshFcmToken(this@FirebaseMessagingService) }
    }
}
