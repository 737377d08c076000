/*
 * Sends the push token once, using the messaging service's application context.
 */
package app.ui

import ru.telviren.android.FirebaseMessagingService

internal suspend fun refreshFcmToken(owner: FirebaseMessagingService) {
    val appContext = owner.applicationContext
    PushTokenSync.sendTokenOnce(appContext)
}
