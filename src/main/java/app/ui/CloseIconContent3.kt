/*
 * Draws a 20 dp close icon tinted with the given color at alpha 0.6, which replaces rather than
 * scales the color's own alpha; the content description is what accessibility services announce.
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
fun CloseIconContent3(tint: Color) {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Закрыть",
        modifier = Modifier.size(20.dp),
        tint = tint.copy(alpha = 0.6f)
    )
}
