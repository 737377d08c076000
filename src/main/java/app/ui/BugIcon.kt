/*
 * Builds a 24 by 24 dp vector icon from eleven stroked paths once, then returns the same
 * ImageVector on every later read. All eleven paths share one style: an opaque black stroke of
 * width 2, round caps and joins, and non-zero fill type. No fill brush is passed, so only outlines
 * are drawn.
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

object BugIcon {
    /**
     * Null until the first read, then holds the built icon.
     */
    private var bugIconCache: ImageVector? = null

    val bugIcon: ImageVector
        get() {
            // Copying the field into a local lets the null check smart-cast it before it is
            // returned.
            val existing = bugIconCache
            if (existing != null) {
                return existing
            }

            // The viewport matches the default size, so one path unit equals 1 dp when the icon is
            // drawn at its default size.
            val built = ImageVector.Builder(
                name = "bug",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).addPath(
                pathData = PathBuilder().apply {
                    // Short diagonal from (8,2) to (9.88,3.88), a step of 1.88 units on each axis.
                    moveTo(8f, 2f)
                    lineToRelative(1.88f, 1.88f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = IconPaths.startLine(14.12f, 3.88f, 16f, 2f).nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = IconPaths.startVertical(9f, 7.13f, -1f).apply {
                    // The radius of 3.003 is just over half the 6-unit chord, so two arcs are
                    // possible: one a little under a half circle and one a little over. The
                    // large-arc flag picks the longer one, which ends 6 units to the right of its
                    // start.
                    arcToRelative(3.003f, 3.003f, 0f, isMoreThanHalf = true, isPositiveArc = true, 6f, 0f)
                    // Then one more unit along y; the path is left open.
                    verticalLineToRelative(1f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = PathBuilder().moveTo(12f, 20f).apply {
                    // Closed outline traced from (12,20): the curve reaches (6,14), the vertical
                    // step reaches (6,11), a quarter arc of radius 4 reaches (10,7), the
                    // horizontal step reaches (14,7), a second quarter arc reaches (18,11), the
                    // next vertical step reaches (18,14), and the final curve returns to (12,20).
                    curveToRelative(-3.3f, 0f, -6f, -2.7f, -6f, -6f)
                    verticalLineToRelative(-3f)
                    arcToRelative(4f, 4f, 0f, isMoreThanHalf = false, isPositiveArc = true, 4f, -4f)
                    horizontalLineToRelative(4f)
                    arcToRelative(4f, 4f, 0f, isMoreThanHalf = false, isPositiveArc = true, 4f, 4f)
                    verticalLineToRelative(3f)
                    curveToRelative(0f, 3.3f, -2.7f, 6f, -6f, 6f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = IconPaths.startVertical(12f, 20f, -9f).nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = PathBuilder().moveTo(6.53f, 9f).apply {
                    // Absolute cubic curve from (6.53,9) ending at (3,5); its control points are
                    // absolute coordinates as well.
                    curveTo(4.6f, 8.8f, 3f, 7.1f, 3f, 5f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = PathBuilder().apply {
                    // Horizontal stroke from (6,13) to x = 2, four units long.
                    moveTo(6f, 13f)
                    horizontalLineTo(2f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = PathBuilder().moveTo(3f, 21f).apply {
                    // Relative curve from (3,21), ending at (6.8,17).
                    curveToRelative(0f, -2.1f, 1.7f, -3.9f, 3.8f, -4f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = PathBuilder().moveTo(20.97f, 5f).apply {
                    // Relative curve from (20.97,5), ending at (17.47,9).
                    curveToRelative(0f, 2.1f, -1.6f, 3.8f, -3.5f, 4f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = IconPaths.startHorizontal(22f, 13f, -4f).nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).addPath(
                pathData = PathBuilder().moveTo(17.2f, 17f).apply {
                    // Relative curve from (17.2,17), ending at (21,21).
                    curveToRelative(2.1f, 0.1f, 3.8f, 1.9f, 3.8f, 4f)
                }.nodes,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ).build()

            // Stored so that every later read returns this same instance instead of rebuilding all
            // eleven paths.
            bugIconCache = built
            return built
        }
}
