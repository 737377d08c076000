/*
 * Draws a 128 dp circle of translucent black with a white 40 dp progress spinner centred on it,
 * for laying over other content while something is in progress.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun AvatarLoadingOverlay(
    @Suppress("UNUSED_PARAMETER")position: AnimatedVisibilityScope,
) {
    // Clipping before the background keeps the 38 percent dimming inside the circle; without the
    // clip the whole 128 dp square would be tinted.
    Box(
        modifier = Modifier
            .size(128.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.38f)),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = Color.White,
            strokeWidth = 3.dp,
        )
    }
}
