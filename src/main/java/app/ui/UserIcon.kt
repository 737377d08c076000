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
private var cachedUserIcon: ImageVector? = null

public val userIcon: ImageVector
    get() {
        cachedUserIcon?.let { return it }
        val builder = ImageVector.Builder(
            name = "user",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        )
        val body = PathBuilder()
        // Shoulders: from (19,21) up to (19,19), a radius-4 arc to (15,15), across to (9,15), an
        // arc down to (5,19), then down to (5,21).
        body.moveTo(19.0f, 21.0f)
        body.verticalLineToRelative(-2.0f)
        body.arcToRelative(4.0f, 4.0f, 0.0f, false, false, -4.0f, -4.0f)
        body.horizontalLineTo(9.0f)
        body.arcToRelative(4.0f, 4.0f, 0.0f, false, false, -4.0f, 4.0f)
        body.verticalLineToRelative(2.0f)
        // Stroke-only outline with no fill, 2 units wide with round caps and joins.
        builder.addPath(
            pathData = body.nodes,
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
        val head = PathBuilder()
        // A single arc cannot end where it starts, so three radius-4 arcs pass through (12,11) and
        // (8,7) and return to (16,7). Together they trace a circle centred on (12,7).
        head.moveTo(16.0f, 7.0f)
        head.arcTo(4.0f, 4.0f, 0.0f, false, true, 12.0f, 11.0f)
        head.arcTo(4.0f, 4.0f, 0.0f, false, true, 8.0f, 7.0f)
        head.arcTo(4.0f, 4.0f, 0.0f, false, true, 16.0f, 7.0f)
        head.close()
        builder.addPath(
            pathData = head.nodes,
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
        cachedUserIcon = vector
        return vector
    }
