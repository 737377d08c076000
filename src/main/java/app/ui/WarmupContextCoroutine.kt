/*
 * Suspends while DomainResolver fetches the manifest host for context.
 */
package app.ui

import android.content.Context

suspend fun warmupContext(context: Context) {
    DomainResolver.fetchManifestHost(context)
}
