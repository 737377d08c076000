/*
 * Draws a swipe-dismiss backdrop over the whole draw area, reading the dismiss progress on each
 * call. The final overlay's alpha grows with progress; when bg is unspecified, a base tint is
 * drawn first and fades out as progress rises.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BackdropDrawer3(
    private val dismissState: SwipeDismissState,
    private val bg: Long,
    private val dark: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val progress = dismissState.getDismissProgress()
        // 16L is the packed value of Color.Unspecified
        val overlay = if (bg != 16L) {
            Color.White.copy(alpha = progress * 0.10f)
        } else {
            val baseColor = if (dark) Color.Black else Color.White
            val baseAlpha = if (dark) 0.14f else 0.10f
            // For example, with dark true and progress 0.5, the black base ends at 0.14 × 0.5 =
            // 0.07 effective alpha.
            scope.drawRect(
                color = baseColor.copy(alpha = baseAlpha),
                alpha = 1f - progress,
            )
            Color.Black.copy(alpha = progress * 0.03f)
        }
        scope.drawRect(color = overlay)
    }
}
