/*
 * Reads state as a snapshot flow and maps it with mapLatest, which cancels stale mappings, then
 * collects the results.
 */
package app.core

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.mapLatest

internal class SnapshotFlowCollector(private val state: ContentState) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run() {
        snapshotFlow(StateReader(state, 3)).mapLatest(LatestValueMapper(state, null)).collect(ValueCollector(state))
    }
}
