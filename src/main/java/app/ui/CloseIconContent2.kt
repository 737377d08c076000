/*
 * Shows the standard filled close icon at 16dp, tinted with the given colour at 60% alpha and
 * labelled "Закрыть" for accessibility.
 */
package app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
private fun CloseIconContent2(tintColor: Color) {
    // copy keeps the colour's RGB and replaces only its alpha, so any alpha in tintColor is
    // ignored.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Закрыть",
        modifier = Modifier.size(16.dp),
        tint = tintColor.copy(alpha = 0.6f),
    )
}
