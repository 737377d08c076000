/*
 * Builds the 24×24 timer vector on the first call, caches it and returns the same instance on
 * later calls. It stacks three unfilled paths that share one stroke style: two from
 * IconPaths.startLine, then a circle.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object TimerIcon {
    private var cachedImage: ImageVector? = null

    fun getTimerIcon(): ImageVector {
        if (cachedImage != null) {
            return cachedImage!!
        }

        val builder = ImageVector.Builder(
            name = "timer",	defaultWidth = 24.dp,	defaultHeight = 24.dp,
            viewportWidth = 24f,	viewportHeight = 24f,
        )
        val color = SolidColor(Color(0xFF000000))
        // pathData is reassigned for each path; a list already passed to addPath is unaffected by
        // a later reassignment.
        var pathData = IconPaths.startLine(10f, 2f, 14f, 2f).nodes
        builder.addPath(
            pathData = pathData, PathFillType.NonZero,	name = "",	fill = null,
            fillAlpha = 1f, stroke = color,	strokeAlpha = 1f,	strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,	strokeLineJoin = StrokeJoin.Round,	strokeLineMiter = 1f
        )

        pathData = IconPaths.startLine(12f, 14f, 15f, 11f).nodes
        builder.addPath(
            pathData = pathData, PathFillType.NonZero,	name = "",	fill = null,
            fillAlpha = 1f, stroke = color,	strokeAlpha = 1f,	strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,	strokeLineJoin = StrokeJoin.Round,	strokeLineMiter = 1f
        )

        // Circle of radius 8 centred at (12,14). It starts at the rightmost point (20,14) and runs
        // clockwise through the bottom (12,22) to the leftmost point (4,14), then takes a half-arc
        // over the top (12,6) back to the start.
        val pathBuilder6 = PathBuilder().moveTo(20f, 14f)
        pathBuilder6.arcTo(8f, 8f, 0f, false, true, 12f, 22f)
        pathBuilder6.arcTo(8f, 8f, 0f, false, true, 4f, 14f)
        pathBuilder6.arcTo(8f, 8f, 0f, false, true, 20f, 14f)
        // Closing the contour makes the stroke meet at (20,14) with a round join instead of two
        // caps.
        pathBuilder6.close()
        pathData = pathBuilder6.nodes
        builder.addPath(
            pathData = pathData, PathFillType.NonZero,	name = "",	fill = null,
            fillAlpha = 1f, stroke = color,	strokeAlpha = 1f,	strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,	strokeLineJoin = StrokeJoin.Round,	strokeLineMiter = 1f
        )

        val image = builder.build()
        cachedImage = image
        return image
    }
}
