package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Fetches the config for [key] through the view model's session store
 * and returns the result.
 */
class VpnConfigFetcher(
    private val viewModel: VPNViewModel,
    private val key: String,
) {
    /**
     * Suspends until fetchConfig completes and returns its result as is.
     */
    suspend fun fetch() = viewModel.sessionStore.fetchConfig(key)
}
