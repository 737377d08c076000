/*
 * Builds a 24×24 share icon from three black, round-capped strokes 2 units wide, and keeps it in a
 * file-level variable so that later calls return the same ImageVector.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Null until the first getShareIcon call, then holds the built icon.
 */
private var shareIcon: ImageVector? = null

fun getShareIcon(): ImageVector {
    val cached = shareIcon
    if (cached != null) return cached

    val builder = ImageVector.Builder(
        name = "share",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    )

    // Open box: down the left side from y=12, round the bottom corners with radius-2 arcs, then up
    // the right side to y=12.
    val path1 = PathBuilder().moveTo(4f, 12f).verticalLineToRelative(8f)
    path1.arcToRelative(2f, 2f, 0f, false, false, 2f, 2f)
    path1.horizontalLineToRelative(12f)
    path1.arcToRelative(2f, 2f, 0f, false, false, 2f, -2f)
    path1.verticalLineToRelative(-8f)
    builder.addPath(
        pathData = path1.nodes,
        stroke = SolidColor(Color(0xFF000000)),
        strokeLineWidth = 2f,
        pathFillType = PathFillType.NonZero,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 1f
    )

    // Arrowhead: a chevron from (16,6) up to the tip at (12,2) and down to (8,6).
    val path2 = PathBuilder().moveTo(16f, 6f).lineTo(12f, 2f)
    path2.lineTo(8f, 6f)
    builder.addPath(
        pathData = path2.nodes,
        stroke = SolidColor(Color(0xFF000000)),
        strokeLineWidth = 2f,
        pathFillType = PathFillType.NonZero,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 1f
    )

    // Shaft from the tip down to y=15, ending above the box's bottom edge.
    val path3 = PathBuilder().moveTo(12f, 2f).lineTo(12f, 15f).nodes
    builder.addPath(
        pathData = path3,
        stroke = SolidColor(Color(0xFF000000)),
        strokeLineWidth = 2f,
        pathFillType = PathFillType.NonZero,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 1f
    )

    val icon = builder.build()
    // Stored before returning, so the next call returns early at the cache check.
    shareIcon = icon
    return icon
}
