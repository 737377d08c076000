package app.ui

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.WindowInfo

/**
 * Сбрасывает фокус при каждом изменении, наблюдаемом у окна.
 */
internal suspend fun clearFocusOnResize(windowInfo: WindowInfo, focusManager: FocusManager) {
    // snapshotFlow emits the current size first, so focus also clears once immediately.
    snapshotFlow { windowInfo.containerSize }.collect { focusManager.clearFocus() }
}
