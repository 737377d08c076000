/*
 * Builds a 24 dp send icon on first access and keeps it in the object for later reads. Two black
 * stroked paths, 2 units wide with round caps and joins, sit in a 24-unit viewport.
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

internal object SendIcon {
    /**
     * Null until the getter first runs; after that, every read returns this same instance.
     */
    private var cachedIcon: ImageVector? = null

    val sendIcon: ImageVector
        get() {
            val existing = cachedIcon
            if (existing != null) return existing

            val builder = ImageVector.Builder(
                name = "send",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            )
            val strokeFill = SolidColor(Color.Black)

            // Closed outline: from the tip at (22,2) to (15,22), then (11,13), then (2,9), closing
            // back to the tip.
            builder.addPath(
                pathData = PathBuilder().moveTo(22f, 2f).lineToRelative(-7f, 20f).lineToRelative(-4f, -9f).lineToRelative(-9f, -4f).close().nodes,
                pathFillType = PathFillType.NonZero,
                name = "",
                fill = null,
                fillAlpha = 1f,
                stroke = strokeFill,
                strokeAlpha = 1f,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            )

            // Built from the points (22,2) and (11,13), the outline's tip and its inner corner,
            // splitting the shape in two.
            builder.addPath(
                pathData = IconPaths.startLine(22f, 2f, 11f, 13f).nodes,
                pathFillType = PathFillType.NonZero,
                name = "",
                fill = null,
                fillAlpha = 1f,
                stroke = strokeFill,
                strokeAlpha = 1f,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            )

            // Storing the result here means the two paths are built only once for the life of the
            // object.
            return builder.build().also { cachedIcon = it }
        }
}
