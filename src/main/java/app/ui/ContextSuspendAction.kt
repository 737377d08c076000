/*
 * Suspends while DomainResolver resolves the API domain for a context.
 */
package app.ui

import android.content.Context

suspend fun ContextSuspendAction(context: Context) =
    DomainResolver.resolveApiDomain(context)
