/*
 * Draws a thin rounded scroll thumb near the right edge of a scrollable area, on top of content
 * that has already been drawn. It is used as a plain draw lambda.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Тонкая полоса прокрутки справа.
 * Сначала рисует контент через [ContentDrawScope.drawContent], затем полосу поверх него.
 */
class ScrollIndicatorDrawer(
    private val state: ScrollState,
    private val color: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            scope.drawContent()
            val max = state.maxValue
            // Draw no thumb when nothing scrolls, or when the scroll range has not been measured
            // yet (it still reads Int.MAX_VALUE).
            if (max <= 0 || max == Int.MAX_VALUE) return
            val content  = max.toFloat()
            val viewport = scope.size.height
            val total    = content + viewport
            // The thumb height is the visible share of the total height, but never less than 48dp.
            // For example, maxValue 1000 and height 500 give a thumb of 500·500/1500 ≈ 167px. A
            // scroll value of 500 then puts its top at 0.5·(500−167) ≈ 167px.
            val thumbH   = max(viewport * (viewport / total), 48.dp.toPx())
            val top      = (state.value / content) * (viewport - thumbH)
            val width    = 3.5.dp.toPx()
            scope.drawRoundRect(
                color        = color.copy(alpha = 0.55f),
                topLeft      = Offset(scope.size.width - 7.dp.toPx(), top),
                size         = Size(width, thumbH),
                cornerRadius = CornerRadius(2.dp.toPx()),
            )
        }
    }
}
