/*
 * Draws three pager indicator dots whose width and opacity follow how close the pager's fractional
 * position is to each dot, and records an offset shadow of an outline followed by a second pass
 * with OutlineCutoutPaint. Both classes are draw callbacks given a DrawScope; the dot drawer reads
 * the pager state on each call, so every redraw during a swipe reflects the current offset.
 */
package app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp
import kotlin.math.abs

private class PagerDotsDrawer(
    private val state: PagerState,
    private val minDotSize: Dp,
    private val maxDotSize: Dp,
    private val accentColor: OnboardingColors,
    private val dotGap: Dp,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val currentPage = state.currentPage.toFloat()
        val offsetFraction = state.currentPageOffsetFraction
        // Fractional pager position, between two pages while swiping
        val dotPageOffset = offsetFraction + currentPage

        val dotHeight = scope.size.height
        var xOffset = 0f

        // The dot count is fixed at three and does not depend on the pager's page count.
        for (i in 0 until 3) {
            // closeness = 1 when dot is at dotPageOffset, falls to 0 as it's 1 page away
            val pageDistance = abs(dotPageOffset - i)
            // Example: at position 1.3, dot 1 is 0.3 away (closeness 0.7), dot 2 is 0.7 away
            // (0.3), dot 0 is 1.3 away (0).
            val closeness = (1f - pageDistance).coerceIn(0f, 1f)

            // Width grows linearly from min to max with closeness; min 8dp, max 24dp and closeness
            // 0.7 give 19.2dp.
            val width = scope.run { (minDotSize + (maxDotSize - minDotSize) * closeness).toPx() }
            val alpha = 0.22f + 0.78f * closeness  // never below 0.22

            scope.drawRoundRect(
                color = accentColor.dotColor.copy(alpha = alpha),
                topLeft = Offset(xOffset, 0f),
                size = Size(width, dotHeight),
                cornerRadius = CornerRadius(dotHeight / 2f),
            )
            // Dots are packed left to right, so a widening dot pushes the ones after it along.
            xOffset += width + scope.run { dotGap.toPx() }
        }
    }
}

private class OutlineShadowRecorder(
    private val blurRadius: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val outline: Outline,
    private val layer: ShadowLayer,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // Example: blur 4 and offset (2, 3) shift the drawing by (10, 11).
        val inset = blurRadius * 2f
        scope.translate(inset + offsetX, inset + offsetY) {
            val canvas = drawContext.canvas
            canvas.drawOutline(outline, layer.paint)
            // Draw the same outline again at the unshifted position
            canvas.translate(-offsetX, -offsetY)
            canvas.drawOutline(outline, OutlineCutoutPaint)
            // Restores the shift so the canvas ends the block with the same translation it had
            // after the first outline.
            canvas.translate(offsetX, offsetY)
        }
    }
}
