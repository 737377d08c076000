/*
 * Builds a 24 dp wifi glyph once and returns the same vector on later calls. It draws a dot and
 * three concentric arcs as round-capped black strokes.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Wifi icon. The vector is built once and cached.
 */
object WifiIcon {
    /**
     * Null until the first getWifiIcon call fills it.
     */
    private var wifiIcon: ImageVector? = null

    fun getWifiIcon(): ImageVector {
        // Later calls return the cached vector without rebuilding it.
        wifiIcon?.let { return it }

        // The viewport matches the default size, so one path unit equals 1 dp.
        val newIcon = ImageVector.Builder(
            name = "wifi",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f
            ) {
                // A 0.01-unit segment with round caps renders as a dot of stroke width 2 at (12,
                // 20).
                moveTo(12f, 20f)
                lineToRelative(0.01f, 0f)
            }
            path(
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f
            ) {
                // Radius 15 over a 20-wide chord rises 15 minus sqrt(125), about 3.82, so the arc
                // peaks near y 5, centered on x 12.
                moveTo(2f, 8.82f)
                arcToRelative(15f, 15f, 0f, false, true, 20f, 0f)
            }
            path(
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f
            ) {
                // Radius 10 over a 14-wide chord rises about 2.859, so this arc peaks at y 10.
                moveTo(5f, 12.859f)
                arcToRelative(10f, 10f, 0f, false, true, 14f, 0f)
            }
            path(
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f
            ) {
                // Radius 5 over a 7-wide chord rises about 1.429, so this arc peaks at y 15, just
                // above the dot.
                moveTo(8.5f, 16.429f)
                arcToRelative(5f, 5f, 0f, false, true, 7f, 0f)
            }
        }.build()

        wifiIcon = newIcon
        return newIcon
    }
}
