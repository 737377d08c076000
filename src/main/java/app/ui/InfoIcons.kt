/*
 * Builds a 24 by 24 outlined info glyph as a Compose ImageVector the first time InfoIcon is read
 * while the cache is empty, then keeps it in a file-private field so later reads return the stored
 * instance. The glyph is three paths that share the same black, 2-unit, round-capped stroke
 * settings: a circle and two strokes from IconPaths helpers.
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
 * Info icon, built on first use and cached.
 */
val InfoIcon: ImageVector
    get() {
        // The elvis returns the cached vector when one is present; otherwise the builder runs and
        // also() stores the result, so later reads skip the build.
        return _infoIcon ?: ImageVector.Builder(
            name = "info",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Circle of radius 10 centred on (12,12), traced from the right point (22,12) to the
            // bottom (12,22), then to the left (2,12), then back to (22,12). An arc cannot start
            // and end at the same point, so the circle needs more than one arc. No fill is passed,
            // so only the outline is drawn.
            addPath(
                pathData = PathBuilder()
                    .moveTo(22f, 12f)
                    .arcTo(
                        horizontalEllipseRadius = 10f,
                        verticalEllipseRadius = 10f,
                        theta = 0f,
                        isMoreThanHalf = false,
                        isPositiveArc = true,
                        x1 = 12f,
                        y1 = 22f
                    )
                    .arcTo(
                        horizontalEllipseRadius = 10f,
                        verticalEllipseRadius = 10f,
                        theta = 0f,
                        isMoreThanHalf = false,
                        isPositiveArc = true,
                        x1 = 2f,
                        y1 = 12f
                    )
                    .arcTo(
                        horizontalEllipseRadius = 10f,
                        verticalEllipseRadius = 10f,
                        theta = 0f,
                        isMoreThanHalf = false,
                        isPositiveArc = true,
                        x1 = 22f,
                        y1 = 12f
                    )
                    .close()
                    .nodes,
                pathFillType = PathFillType.NonZero,
                stroke = SolidColor(Color(0xff000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            )
            // Same stroke settings as the circle; only the path nodes differ.
            addPath(pathData = IconPaths.startVertical(12f, 16f, -4f).nodes,
                pathFillType = PathFillType.NonZero,
                stroke = SolidColor(Color(0xff000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            )
            // Because the cap is round, even a path that spans almost nothing still paints a disc
            // as wide as the 2-unit stroke.
            addPath(pathData = IconPaths.startHorizontal(12f, 8f, 0.01f).nodes,
                pathFillType = PathFillType.NonZero,
                stroke = SolidColor(Color(0xff000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            )
        }.build().also { _infoIcon = it }
    }

/**
 * Cache behind InfoIcon; it stays null until the first read builds the vector, and nothing in this
 * file resets it.
 */
private var _infoIcon: ImageVector? = null
