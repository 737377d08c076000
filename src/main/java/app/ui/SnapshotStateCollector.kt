/*
 * Observes intState as a snapshot flow wrapped by FlowWrapper with 0; collectLatest cancels any
 * running handler built from swipeState and isVisible when a newer value arrives.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun SnapshotStateCollector(
    intState: MutableIntState,
    swipeState: SwipeDismissState,
    isVisible: State<Boolean>
) = FlowWrapper(
    snapshotFlow {
        intState.intValue
    },
    0
)
    .collectLatest(flowCollectorCollector(swipeState, isVisible))
