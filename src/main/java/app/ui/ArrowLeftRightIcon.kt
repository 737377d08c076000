/*
 * Builds a 24 by 24 dp stroke icon of two opposite arrows once and keeps it in cachedIcon.
 * arrowLeftRight checks that cache first and returns the same instance on every later call. On the
 * first call it assembles four black, 2-unit-wide, round-capped paths on a 24-unit viewport and
 * stores the result before returning it.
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
 * "arrow-left-right" stroke icon, built on first use and cached.
 */
object ArrowLeftRightIcon {
    /**
     * ImageVector is immutable, so once built it can be reused
     * across recompositions.
     */
    private var cachedIcon: ImageVector? = null

    fun arrowLeftRight(): ImageVector {
        // Returns the stored vector on any call after the first, so the paths below are built only
        // while cachedIcon is still null.
        cachedIcon?.let { return it }
        val icon =
            ImageVector.Builder(
                name = "arrow-left-right",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                // Upper arrowhead: it goes from (8,3) down-left to the tip (4,7), and the relative
                // step (4,4) then ends at (8,11), giving a chevron that points left.
                addPath(
                    pathData = PathBuilder().apply {
                        moveTo(8f, 3f)
                        lineTo(4f, 7f)
                        lineToRelative(4f, 4f)
                    }.nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xff000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
                // The second stroke's nodes come from IconPaths.startHorizontal with the arguments
                // 4, 7 and 16, where (4,7) is the upper arrowhead's tip.
                addPath(
                    pathData = IconPaths.startHorizontal(4f, 7f, 16f).nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xff000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
                // Lower arrowhead pointing right: from (16,21) the relative step (4,-4) reaches
                // (20,17), and (-4,-4) then reaches (16,13).
                addPath(
                    pathData = PathBuilder().apply {
                        moveTo(16f, 21f)
                        lineToRelative(4f, -4f)
                        lineToRelative(-4f, -4f)
                    }.nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xff000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
                // Lower shaft: it starts at the lower arrowhead's tip (20,17) and runs left at the
                // same height to x 4.
                addPath(
                    pathData = PathBuilder().apply {
                        moveTo(20f, 17f)
                        horizontalLineTo(4f)
                    }.nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xff000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
            }.build()
        // The icon is stored only after build() returns, so a throw while building leaves the
        // cache null and the next call builds it again.
        cachedIcon = icon
        return icon
    }
}
