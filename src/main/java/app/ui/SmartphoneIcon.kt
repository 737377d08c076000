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
 * Holds the icon after the first build, so later reads skip path construction.
 */
private var cachedSmartphoneIcon: ImageVector? = null

public val smartphoneIcon: ImageVector
    get() {
        cachedSmartphoneIcon?.let { return it }
        val builder = ImageVector.Builder(
            name = "smartphone",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        )
        val frame = PathBuilder()
        // Rounded rectangle spanning x 5..19 and y 2..22. Each radius-2 arc turns one corner,
        // starting from the top edge and going clockwise.
        frame.moveTo(7.0f, 2.0f)
        frame.horizontalLineTo(17.0f)
        frame.arcTo(2.0f, 2.0f, 0.0f, false, true, 19.0f, 4.0f)
        frame.verticalLineTo(20.0f)
        frame.arcTo(2.0f, 2.0f, 0.0f, false, true, 17.0f, 22.0f)
        frame.horizontalLineTo(7.0f)
        frame.arcTo(2.0f, 2.0f, 0.0f, false, true, 5.0f, 20.0f)
        frame.verticalLineTo(4.0f)
        frame.arcTo(2.0f, 2.0f, 0.0f, false, true, 7.0f, 2.0f)
        frame.close()
        builder.addPath(
            pathData = frame.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1.0f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1.0f,
            strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
            strokeLineMiter = 1.0f
        )
        val dot = PathBuilder()
        // A 0.01-unit segment with round caps draws as a dot about 2 units across, the stroke
        // width, centred at (12,18).
        dot.moveTo(12.0f, 18.0f)
        dot.horizontalLineToRelative(0.01f)
        builder.addPath(
            pathData = dot.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1.0f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1.0f,
            strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
            strokeLineMiter = 1.0f
        )
        val vector = builder.build()
        cachedSmartphoneIcon = vector
        return vector
    }
