/*
 * Copies each new value of a snapshot-read integer into a MutableIntState, suspending until the
 * caller is cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeChatState(block: () -> Int, state: MutableIntState) {
    snapshotFlow { block() }.collectLatest { state.intValue = it }
}
