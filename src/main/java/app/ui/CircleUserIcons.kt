/*
 * Builds a 24×24 icon of a person inside a circle, drawn as three black strokes of width 2 with
 * round caps and joins, and keeps it after the first build. The MarbleCircleUser getter returns
 * the stored ImageVector when there is one; otherwise it builds the three paths, stores the result
 * and returns it, so only the first read pays for construction.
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

/**
 * Holds the built icon after the first read and is null until then.
 */
private var _circleUserCache: ImageVector? = null
internal val MarbleCircleUser: ImageVector
    get() {
        // Returns the stored instance, so later reads get the same ImageVector.
        _circleUserCache?.let { return it }
        return ImageVector.Builder("circle-user", 24.dp, 24.dp, 24f, 24f).apply {
            addPath(
                pathData = PathBuilder().apply {
                    // Outer ring of radius 10 around (12, 12), drawn as three arcs from (22, 12)
                    // through (12, 22) and (2, 12) back to the start.
                    moveTo(22f, 12f)
                    arcTo(10f, 10f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 12f, y1 = 22f)
                    arcTo(10f, 10f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 2f, y1 = 12f)
                    arcTo(10f, 10f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 22f, y1 = 12f)
                    close()
                }.nodes, strokeLineWidth = 2f,
                stroke = SolidColor(Color(0xFF000000)), strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 1f
            )
            addPath(
                pathData = PathBuilder().apply {
                    // Head is a circle of radius 3 centered at (12, 10), traced from (15, 10)
                    // through (12, 13) and (9, 10).
                    moveTo(15f, 10f)
                    arcTo(3f, 3f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 12f, y1 = 13f)
                    arcTo(3f, 3f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 9f, y1 = 10f)
                    arcTo(3f, 3f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 15f, y1 = 10f)
                    close()
                }.nodes, strokeLineWidth = 2f,
                stroke = SolidColor(Color(0xFF000000)), strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 1f
            )
            addPath(
                pathData = PathBuilder().apply {
                    // Shoulders are an open path that rises from (7, 20.662) to y 19 and rounds a
                    // 2-unit corner to (9, 17). It then runs 6 units to (15, 17), rounds to (17,
                    // 19) and drops 1.662 to end at (17, 20.662).
                    moveTo(7f, 20.662f)
                    verticalLineTo(19f)
                    arcToRelative(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, dx1 = 2f, dy1 = -2f)
                    horizontalLineToRelative(6f)
                    arcToRelative(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = true, dx1 = 2f, dy1 = 2f)
                    verticalLineToRelative(1.662f)
                }.nodes, strokeLineWidth = 2f,
                stroke = SolidColor(Color(0xFF000000)), strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 1f
            )
        }.build().also { _circleUserCache = it }
    }
