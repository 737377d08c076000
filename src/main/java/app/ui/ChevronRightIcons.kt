/*
 * Builds a 24 by 24 dp chevron vector on first access and keeps it for later reads. Its single
 * path is stroked and not filled. The path starts at (9,18), moves by (6,-6) to (15,12), then
 * moves by (-6,-6) to (9,6), which makes a right-pointing arrowhead. The line is 2 units wide and
 * black, with round caps and joins.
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

object ChevronRightIcons {
    private var _chevronRight: ImageVector? = null
    val chevronRight: ImageVector
        get() {
            // After the first build, every read returns the same cached ImageVector instead of
            // building it again.
            if (_chevronRight != null) return _chevronRight!!
            val vector = ImageVector.Builder(
                name = "chevron-right",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).apply {
                addPath(
                    pathData = PathBuilder().moveTo(9f, 18f).lineToRelative(6f, -6f).lineToRelative(-6f, -6f).nodes,
                    fill = null,
                    fillAlpha = 1f,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeAlpha = 1f,
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero
                )
            }.build()
            _chevronRight = vector
            return vector
        }
}
