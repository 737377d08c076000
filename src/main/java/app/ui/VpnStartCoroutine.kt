/*
 * Syncs the push token using the view model's context. Any Exception stops here instead of
 * reaching the caller.
 */
package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

suspend fun VPNViewModel.vpnStartCoroutine() {
    try {
        PushTokenSync.syncPushToken(context)
    } catch (err: Exception) {
        // Sync failures are ignored.
        err.message
        AnalyticsLogger.nameValidator
        err.message
    }
}
