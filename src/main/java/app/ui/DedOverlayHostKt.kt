/*
 * Hosts the app's overlays in a full-screen box: a toast area pinned to the bottom and, while
 * SpecQueue holds a current spec, a dialog for that spec. The toast host receives false for its
 * third argument whenever a dialog is showing.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DedOverlayHost(dark: Boolean, bottomPadding: Dp = 96.dp) {
    val activeSpec by SpecQueue.currentSpecAlias.collectAsState()
    
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drives both the toast flag and whether the dialog is composed, so the two switch
        // together on each emission of the queue.
        val isDialogVisible = activeSpec != null
        // Padding lifts toasts above the navigation bar and keyboard, then insets them 24 dp from
        // each side and bottomPadding (96 dp by default) from the bottom.
        DedToastHost(
            dark,
            Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .imePadding()
                .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = bottomPadding),
            !isDialogVisible
        )
        
        // Composed after the toast host, so it draws above it in the Box.
        activeSpec?.let { spec ->
            DedDialogOverlay(
                spec,
                dark,
                DialogCallbacks.onDismiss
            )
        }
    }
}
