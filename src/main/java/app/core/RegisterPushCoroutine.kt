/*
 * Suspending hook that runs PushTokenSync.sync with the service's application context.
 */
package app.core

import ru.telviren.android.FirebaseMessagingService

suspend fun registerPush(service: FirebaseMessagingService, token: String?) {
    PushTokenSync.sync(service.applicationContext)
}
