/*
 * Scrolls a ScrollState to its end once the composable first appears, waiting two frames so
 * maxValue reflects laid-out content.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos

@Composable
fun ScrollToEndEffect(scrollState: ScrollState) {
    LaunchedEffect(Unit) {
        repeat(2) { withFrameNanos { } }
        scrollState.scrollTo(scrollState.maxValue)
    }
}
