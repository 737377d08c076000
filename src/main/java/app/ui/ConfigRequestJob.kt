/*
 * Asks RemoteConfigSync, built from the owner's app context, to confirm the given email address.
 */
package app.ui

internal suspend fun requestConfig(owner: AppInitializer, vendorId: String, email: String, intent: ClientInfo, devEnv: Boolean) =
    RemoteConfigSync.getInstance(owner.appContext).confirmEmail(vendorId, email, intent, devEnv)
