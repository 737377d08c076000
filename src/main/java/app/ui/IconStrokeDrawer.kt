/*
 * Draws one of two stroked header glyphs, a left chevron or an X, onto a 20-unit grid scaled to
 * the smaller side of the draw area. The class is a plain function of DrawScope, so it can go
 * wherever a draw lambda is expected while holding the chosen action and colour.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class IconStrokeDrawer(
    private val style: HeaderAction,
    private val color: Color,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val side = drawScope.size.minDimension
        // On a 40 px minimum side one unit is 2 px, so the point (12, 5) lands at (24, 10); the
        // grid starts at the top-left corner, not centred on a non-square area.
        val unit = side / 20f
        // Stroke width stays 2 dp whatever the size, so it does not scale with the glyph.
        val strokeWidth = with(drawScope) { 2.dp.toPx() }

        when (style) {
            // Chevron from (12,5) to its tip at (7,10) and back to (12,15); round joins keep the
            // tip from being mitred.
            HeaderAction.DRAWER -> {
                val path = Path().apply {
                    moveTo(12f * unit, 5f * unit)
                    lineTo(7f * unit, 10f * unit)
                    lineTo(12f * unit, 15f * unit)
                }
                drawScope.drawPath(
                    path = path,
                    color = color,
                    style = Stroke(
                        width = strokeWidth,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round,
                    ),
                )
            }
            // Two diagonals across the 5..15 square cross at (10,10) to form the X.
            HeaderAction.CLOSE -> {
                drawScope.drawLine(
                    color = color,
                    start = Offset(5f * unit, 5f * unit),
                    end = Offset(15f * unit, 15f * unit),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
                drawScope.drawLine(
                    color = color,
                    start = Offset(15f * unit, 5f * unit),
                    end = Offset(5f * unit, 15f * unit),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}
