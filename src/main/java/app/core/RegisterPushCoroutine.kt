/*
 * Suspending hook that runs PushTokenSync.syncPushToken with the service's application context.
 */
package app.core

import app.ui.PushTokenSync
import ru.telviren.android.FirebaseMessagingService

suspend fun registerPush(service: FirebaseMessagingService, token: String?) {
    PushTokenSync.syncPushToken(service.applicationContext)
}
