/*
 * Builds a 24×24 circle-with-check vector icon on first access and keeps it for later reads. The
 * getter returns the cached ImageVector if there is one. Otherwise it traces a circle path and a
 * checkmark path and adds both to one builder as 2-unit strokes with round caps and no fill. It
 * then stores the result and returns it.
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

/** Иконка «circle-check» (круг с галочкой), кэшируется после первого построения. */
internal object CircleCheckIcon {
    /**
     * Null until circleCheck is first read; after that it holds the built icon, so later reads
     * return the same instance.
     */
    private var cachedIcon: ImageVector? = null

    val circleCheck: ImageVector
        get() {
            cachedIcon?.let { return it }
            val fillColor = Color(4278190080L)
            val strokeColor = SolidColor(fillColor)
            // Circle of radius 10 centred at (12,12): starting at (22,12), three clockwise arcs
            // pass through (12,22) and (2,12) and return to the start.
            val path = PathBuilder().apply { moveTo(22.0f, 12.0f) }
            path.arcTo(10.0f, 10.0f, 0.0f, false, true, 12.0f, 22.0f)
            path.arcTo(10.0f, 10.0f, 0.0f, false, true, 2.0f, 12.0f)
            path.arcTo(10.0f, 10.0f, 0.0f, false, true, 22.0f, 12.0f)
            path.close()
            val bkt = ImageVector.Builder(
                name = "circle-check",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
            )
            // Outline only: fill is null, so the shape shows only through its 2-unit round stroke.
            bkt.addPath(
                pathData = path.nodes,
                pathFillType = PathFillType.NonZero,
                name = "",
                fill = null,
                fillAlpha = 1.0f,
                stroke = strokeColor,
                strokeAlpha = 1.0f,
                strokeLineWidth = 2.0f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1.0f,
            )
            val path2 = fillColor
            val strokeColor2 = SolidColor(path2)
            // Checkmark from (9,12) down-right to (11,14), then up-right to (15,10), using
            // relative moves.
            val path3 = PathBuilder().apply { moveTo(9.0f, 12.0f); lineToRelative(2.0f, 2.0f) }
            path3.lineToRelative(4.0f, -4.0f)
            bkt.addPath(
                pathData = path3.nodes,
                pathFillType = PathFillType.NonZero,
                name = "",
                fill = null,
                fillAlpha = 1.0f,
                stroke = strokeColor2,
                strokeAlpha = 1.0f,
                strokeLineWidth = 2.0f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1.0f,
            )
            val result = bkt.build()
            cachedIcon = result
            return result
        }
}
