/*
 * Builds a 24 by 24 stroked icon on first read of landmarkIcon and caches it in a private field,
 * so every later read returns that same ImageVector. The build adds six black paths with identical
 * stroke settings. Five come from IconPaths.startLine, and the sixth goes through
 * VectorPathUtils.closeLinePathNodes.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal object LandmarkIcons {
    /**
     * Null until landmarkIcon is first read; it then holds the built vector for every later read.
     */
    private var buildLandmarkIcon: ImageVector? = null

    //region Building / Landmark Icon
    val landmarkIcon: ImageVector
        get() {
            // Returns the cached vector so it is not rebuilt; the !! rests on the null check just
            // above.
            if (buildLandmarkIcon != null) {
                return buildLandmarkIcon!!
            }
            // The viewport is 24 by 24 units at a size of 24.dp, so one path unit maps to one dp.
            buildLandmarkIcon = ImageVector.Builder("landmark", 24.dp, 24.dp, 24f, 24f).apply {
                // Every path uses the same 2-unit black stroke with round caps and joins; only
                // pathData differs.
                addPath(
                    pathData = IconPaths.startLine(3f, 22f, 21f, 22f).nodes,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
                // This path and the next three take startLine from y 18 to y 11 at x = 6, 10, 14
                // and 18, which puts them 4 units apart.
                addPath(
                    pathData = IconPaths.startLine(6f, 18f, 6f, 11f).nodes,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
                addPath(
                    pathData = IconPaths.startLine(10f, 18f, 10f, 11f).nodes,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
                addPath(
                    pathData = IconPaths.startLine(14f, 18f, 14f, 11f).nodes,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
                addPath(
                    pathData = IconPaths.startLine(18f, 18f, 18f, 11f).nodes,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
                // The only path whose nodes come from closeLinePathNodes, which is fed the
                // startLine(12, 2, 20, 7) result plus 4f and 7f.
                addPath(
                    pathData = app.ui.VectorPathUtils.closeLinePathNodes(
                        app.ui.IconPaths.startLine(12f, 2f, 20f, 7f),
                        4f,
                        7f
                    ),
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
            }.build()
            // Returns the vector just stored; later calls take the early return above.
            return buildLandmarkIcon!!
        }
    //endregion
}
