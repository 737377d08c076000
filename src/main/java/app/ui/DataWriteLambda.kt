/*
 * Runs an IndexEmitter of data and size on the repository's work context, cast to DataProvider.
 */
package app.ui

import kotlinx.coroutines.withContext

class DataWriteLambda(
    private val repository: DataSource,
    private val data: NamedValue,
    private val size: Int
) {
    suspend operator fun invoke() {
        withContext(repository.workContext as DataProvider, IndexEmitter(data, size))
    }
}
