/*
 * Close icon for the update banner, 20 dp in size, tinted with the banner color.
 */
package app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun UpdateBannerCloseIcon(bannerColor: Color) {
    // copy replaces alpha rather than scaling it, so an opaque or a half-transparent bannerColor
    // both end at exactly 0.7 alpha.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Скрыть",
        modifier = Modifier.size(20.dp),
        tint = bannerColor.copy(alpha = 0.7f)
    )
}
