/*
 * Builds a 24 dp circular-arrows vector icon on first access and keeps it in the object for later
 * reads. It is made of four stroked paths in a 24-unit viewport: an upper arc with an arrowhead at
 * the top right, and a lower arc turned 180 degrees about the centre with an arrowhead at the
 * bottom left. Every stroke is black, 2 units wide, with round caps and joins.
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

internal object RefreshCwIcon {
    /**
     * Null until the getter first runs; after that, every read returns this same instance.
     */
    private var cachedIcon: ImageVector? = null

    val refreshCwIcon: ImageVector
        get() {
            val existing = cachedIcon
            if (existing != null) return existing

            val builder = ImageVector.Builder(
                name = "refresh-cw",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            )
            val strokeFill = SolidColor(Color.Black)

            // Upper arc starting at (3,12): a 9-unit arc ends at (12,3), the top centre, then a
            // slightly wider arc moves 6.74 each way to (18.74,5.74) before a straight line to
            // (21,8).
            builder.addPath(
                pathData = pathFrom(3f, 12f)
                    .arcToRelative(9f, 9f, 0f, false, true, 9f, -9f)
                    .arcToRelative(9.75f, 9.75f, 0f, false, true, 6.74f, 2.74f)
                    .lineTo(21f, 8f)
                    .nodes,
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

            // Arrowhead corner: down 5 from (21,3) to (21,8), where the upper arc ends, then left
            // 5 to (16,8).
            val topArrow = PathBuilder().apply {
                moveTo(21f, 3f)
                verticalLineToRelative(5f)
                horizontalLineToRelative(-5f)
            }
            builder.addPath(
                pathData = topArrow.nodes,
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

            // Lower arc mirrors the upper one through (12,12): from (21,12) to (12,21), then to
            // (5.26,18.26), then straight to (3,16).
            builder.addPath(
                pathData = pathFrom(21f, 12f)
                    .arcToRelative(9f, 9f, 0f, false, true, -9f, 9f)
                    .arcToRelative(9.75f, 9.75f, 0f, false, true, -6.74f, -2.74f)
                    .lineTo(3f, 16f)
                    .nodes,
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

            // Arrowhead corner: from (8,16) across to (3,16), where the lower arc ends, then down
            // 5 to (3,21).
            val bottomArrow = PathBuilder().apply {
                moveTo(8f, 16f)
                horizontalLineTo(3f)
                verticalLineToRelative(5f)
            }
            builder.addPath(
                pathData = bottomArrow.nodes,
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

            // The icon is stored before returning, so the four paths are assembled only once for
            // the life of the object.
            return builder.build().also { cachedIcon = it }
        }
}
