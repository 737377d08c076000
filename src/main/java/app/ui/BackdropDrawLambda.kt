/*
 * Fills the whole draw area with color, fading it as the swipe-dismiss progress grows, or fills it
 * fully opaque with altColor when color is unspecified.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BackdropDrawLambda(
    private val color: Color,
    private val animation: SwipeDismissState,
    private val altColor: Color
) : Function1<DrawScope, Unit> {
    
    override fun invoke(drawScope: DrawScope) {
        // 16 is the packed value of an unspecified color
        if (color.value != 16UL) {
            // Progress 0.25 gives alpha 0.75; progress 1 makes the rect invisible.
            val alpha = 1f - animation.getDismissProgress()
            drawScope.drawRect(color, alpha = alpha)
        } else {
            drawScope.drawRect(altColor)
        }
    }
}
