/*
 * Awaits the first value TabDataFlow emits for provider data.
 */
package app.ui

import kotlinx.coroutines.flow.first

internal suspend fun DataSource.collectTabData(
    filters: SportFilterPreferences,
    category: Int,
) = TabDataFlow(provider.getData(), filters, category).first()
