package app.ui

import ru.telviren.android.compose.TransferViewModel

/**
 * Requests a move code for [key] from the session store and returns the result.
 */
class ConfigFetcher(
    private val model: TransferViewModel,
    private val key: String,
) {
    /**
     * Suspends until requestMoveCode completes and returns its result as is.
     */
    suspend fun fetch() = SessionStore.getInstance(model.app).requestMoveCode(key)
}
