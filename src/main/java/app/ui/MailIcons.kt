/*
 * Builds a 24 by 24 vector icon on the first request and keeps it in a private field, so later
 * calls return the same ImageVector instance. The outline is two unfilled paths, each stroked in
 * opaque black with 2-unit lines and round caps and joins: a rounded rectangle and a V-shaped
 * stroke across its upper part.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

object MailIcons {
    /**
     * Null until the first getMailIcon call, then holds the built icon for reuse.
     */
    private var cachedMailIcon: ImageVector? = null

    fun getMailIcon(): ImageVector {
        // Returning the stored icon early skips rebuilding both paths on every later call.
        cachedMailIcon?.let { cached ->
            return cached
        }

        // The viewport matches the 24dp default size, so one path unit draws as one dp at that
        // size.
        val icon = ImageVector.Builder(
            name = "mail",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(
                fill = null,
                fillAlpha = 1f,
                stroke = SolidColor(Color(0xFF000000)),
                strokeAlpha = 1f,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero
            ) {
                // Traces a rectangle from (2,4) to (22,20) with each corner rounded by a radius-2
                // arc. Each straight edge stops 2 units short of a corner and the arc carries on
                // from there; for example, the top edge ends at x=20 and the arc turns it down to
                // (22,6).
                moveTo(4f, 4f)
                horizontalLineTo(20f)
                arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, 22f, 6f)
                verticalLineTo(18f)
                arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, 20f, 20f)
                horizontalLineTo(4f)
                arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, 2f, 18f)
                verticalLineTo(6f)
                arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, 4f, 4f)
                close()
            }
            path(
                fill = null,
                fillAlpha = 1f,
                stroke = SolidColor(Color(0xFF000000)),
                strokeAlpha = 1f,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero
            ) {
                // An open polyline starts on the right edge at (22,7) and runs down-left to
                // (13.03,12.7). A radius-1.94 arc then moves 2.06 left to (10.97,12.7), and a line
                // goes back up to the left edge at (2,7). Without close() it stays a V rather than
                // a triangle.
                moveTo(22f, 7f)
                lineToRelative(-8.97f, 5.7f)
                arcToRelative(1.94f, 1.94f, 0f, isMoreThanHalf = false, isPositiveArc = true, -2.06f, 0f)
                lineTo(2f, 7f)
            }
        }.build()

        // Storing the icon before returning sends the next call down the early-return path.
        cachedMailIcon = icon
        return icon
    }
}
