package app.ui

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.mapLatest

/** Maps each change of the observed state to a new icon, keeping only the latest, and stores it. */
@OptIn(ExperimentalCoroutinesApi::class)
private suspend inline fun StateSnapshotCollector(holder: StateHolder) {
    snapshotFlow { holder.offset }
        .mapLatest {
            // The tint is fully transparent (alpha 0).
            ComposeIcon(holder.ctx, Color.Black.copy(alpha = 0f))
        }
        .collect { bitmap ->
            // Populate the app tile icon cache with the latest VPN bitmap.
            holder.tileIconFile = TileIconFile(holder.ctx).apply {
                setIcon(bitmap)
            }
        }
}
