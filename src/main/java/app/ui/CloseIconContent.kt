/*
 * Draws the standard close (X) icon at 18 dp, tinted with the given color and labelled for
 * accessibility.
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

// ── Иконка закрытия (X) ───────────────────────────────────────────────
@Composable
@Suppress("FunctionNaming")
internal fun CloseIconContent(tint: Color) {
    // tint.copy replaces the alpha instead of multiplying it, so any tint ends at 0.7 opacity;
    // contentDescription gives screen readers a spoken label.
    Icon(
        Icons.Default.Close,
        contentDescription = "Скрыть",
        modifier = Modifier.size(18.dp),
        tint = tint.copy(alpha = 0.7f),
    )
}
