/*
 * Builds the 24×24 check-mark vector on the first call, stores it in cachedImage and returns that
 * same instance on every later call. The mark is a single stroked path with no fill.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

object CheckIcon {
    private var cachedImage: ImageVector? = null

    fun getCheckIcon(): ImageVector {
        if (cachedImage != null) {
            return cachedImage!!
        }

        val builder = ImageVector.Builder(
            name = "check",	defaultWidth = 24.dp,	defaultHeight = 24.dp,
            viewportWidth = 24f,	viewportHeight = 24f,
        )
        val color = SolidColor(Color(0xFF000000))
        val pathBuilder = IconPaths.startLine(20f, 6f, 9f, 17f)
        // Adds a segment 5 units left and 5 units up from wherever the IconPaths.startLine path
        // ends.
        pathBuilder.lineToRelative(-5f, -5f)
        val pathData = pathBuilder.nodes
        // Stroke only: 2 units wide with round caps and joins; fill is null, so nothing is filled.
        builder.addPath(
            pathData = pathData, PathFillType.NonZero,	name = "",	fill = null,
            fillAlpha = 1f, stroke = color,	strokeAlpha = 1f,	strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,	strokeLineJoin = StrokeJoin.Round,	strokeLineMiter = 1f
        )

        val image = builder.build()
        cachedImage = image
        return image
    }
}
