package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.config.ApiKeys

/**
 * Runs DomainFetchJob for GOOGLE_MANIFEST_URL on the IO dispatcher, off the caller's thread.
 */
suspend fun manifestFetcherJob() =
    withContext(Dispatchers.IO, DomainFetchJob(ApiKeys.GOOGLE_MANIFEST_URL, null) as suspend kotlinx.coroutines.CoroutineScope.() -> String?)
