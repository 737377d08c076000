/*
 * Builds a 24 by 24 warning-triangle icon once and caches it in a top-level variable. The first
 * read of triangleAlert assembles three black paths, each stroked 2 wide with round caps and no
 * fill: the triangle outline, a vertical mark and a short mark below it. It stores the result in
 * cachedTriangleAlert, and later reads return that instance.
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

var cachedTriangleAlert: ImageVector? = null

public val triangleAlert: ImageVector
    get() {
        cachedTriangleAlert?.let { return it }
        val builder = ImageVector.Builder(
            name = "triangle-alert",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        )
        // Traced points: start at (21.73,18), line to (13.73,4), rounded apex to (10.25,4), line
        // to (2.25,18), corner arc to (4,21), base to (20,21), then a corner arc back to
        // (21.73,18).
        val outline: PathBuilder = PathBuilder().moveTo(21.73f, 18f).lineToRelative(-8f, -14f)
        // Sweep flag false turns these corners counter-clockwise on screen, matching the direction
        // the outline is traversed.
        outline.arcToRelative(2f, 2f, 0f, false, false, -3.48f, 0f)
        outline.lineToRelative(-8f, 14f)
        outline.arcTo(2f, 2f, 0f, false, false, 4f, 21f)
        outline.horizontalLineToRelative(16f)
        // No close() follows; the final arc ends exactly on the start point, so the outline still
        // meets itself.
        outline.arcToRelative(2f, 2f, 0f, false, false, 1.73f, -3f)
        builder.addPath(
            pathData = outline.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Companion.Round,
            strokeLineJoin = StrokeJoin.Companion.Round,
            strokeLineMiter = 1f
        )
        // Vertical mark starting at (12,9), with 4 as the third argument.
        builder.addPath(
            pathData = IconPaths.startVertical(12f, 9f, 4f).nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Companion.Round,
            strokeLineJoin = StrokeJoin.Companion.Round,
            strokeLineMiter = 1f
        )
        // Starts at (12,17) with 0.01 as the third argument; a segment this short, stroked 2 wide
        // with round caps, shows as a dot rather than a line.
        builder.addPath(
            pathData = IconPaths.startHorizontal(12f, 17f, 0.01f).nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Companion.Round,
            strokeLineJoin = StrokeJoin.Companion.Round,
            strokeLineMiter = 1f
        )
        val vector = builder.build()
        cachedTriangleAlert = vector
        return vector
    }
