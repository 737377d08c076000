package app.ui

import android.content.Context

/**
 * Запускает инициализацию [DomainResolver] с переданным контекстом.
 */
internal class ContextInitializer(private val context: Context) {
    /**
     * Suspends until fetchManifestHost returns, and its exceptions reach the caller.
     */
    suspend fun initialize() { DomainResolver.fetchManifestHost(context) }
}
