package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow

// Watches the scroll position and calls onScroll when it comes within offset of the end
suspend fun ScrollSyncEffect(scrollState: ScrollState, onScroll: () -> Unit, offset: Float) {
    snapshotFlow { scrollState.value }
        .collect {
            // Fires on every position change inside the zone, so onScroll can run many times in a
            // row.
            if (scrollState.maxValue - it <= offset) onScroll()
        }
}
