/*
 * Reacts to the app's own package being replaced. It stores the installed version code in the
 * "package_replaced" preferences, logs an analytics event, and posts a high-priority notification
 * that opens MainActivity. Because of the version-code check, only the first delivery for a given
 * version does anything.
 */
package ru.telviren.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.pm.PackageInfoCompat
import app.ui.AnalyticsLogger
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity

/**
 * Posts an "update installed" notification when the app's package has been replaced.
 */
class PackageReplacedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action delivered here is ignored.
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        val appContext = context.applicationContext
        // Notify only once per version code.
        val prefs = appContext.getSharedPreferences("package_replaced", Context.MODE_PRIVATE)
        // Read from the installed package, so each release stores its own value.
        val thisVersionCode = PackageInfoCompat.getLongVersionCode(
            appContext.packageManager.getPackageInfo(appContext.packageName, 0),
        ).toInt()
        // -1 means that no version has been recorded yet. A match means that this version code was
        // already handled.
        if (prefs.getInt("notified_vc", -1) == thisVersionCode) return
        // The version is recorded before the notification is posted, so a notification failure is
        // not retried for the same version.
        prefs.edit().putInt("notified_vc", thisVersionCode).apply()
        AnalyticsLogger.logEvent("app_updated_relaunch", emptyMap<String, String>())
        try {
            showUpdateInstalledNotification(appContext)
        } catch (e: Exception) {
            // Failing to post the notification is ignored.
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 7401

        private fun showUpdateInstalledNotification(context: Context) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. Creating the channel again with the
            // same id on later updates does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        "app_update_installed",
                        "Обновление приложения",
                        NotificationManager.IMPORTANCE_HIGH,
                    ).apply {
                        description = "Сообщение, что обновление приложения установлено"
                        setShowBadge(false)
                    },
                )
            }
            val launchIntent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // FLAG_IMMUTABLE is required for apps targeting API 31 and above. FLAG_UPDATE_CURRENT
            // reuses the existing PendingIntent with request code 0 and updates its extras.
            val pendingLaunch = PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val notification = NotificationCompat.Builder(context, "app_update_installed")
                .setSmallIcon(R.drawable.ic_info)
                .setContentTitle("Обновление установлено")
                .setContentText("Нажмите, чтобы открыть приложение")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingLaunch)
                .build()
            // The fixed id means a later notification replaces an earlier one that is still
            // showing.
            manager.notify(NOTIFICATION_ID, notification)
        }
    }
}
