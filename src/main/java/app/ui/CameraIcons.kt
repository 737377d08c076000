/*
 * Builds the 24×24 camera outline icon from two stroked paths, a rounded body with a raised top
 * bump and a round lens, and keeps the finished vector in an object field so later calls reuse it.
 * The three top-level helpers shorten the path-building chains.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * Lazily builds the inline camera ImageVector the first time it is needed.
 */
object CameraIcons {

    /**
     * Null until the first build; every later call returns this same instance.
     */
    private var cachedIcon: ImageVector? = null

    fun buildCameraIcon(): ImageVector {
        // Returns the cached vector, so the builder runs only on the first call.
        cachedIcon?.let { return it }
        val icon = ImageVector.Builder(
            name = "camera",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Body outline traced clockwise from (14.5,4): left to (9.5,4), down to (7,7), left to
            // (4,7), then radius-2 corners through (2,9), (2,18), (4,20), (20,20), (22,18), (22,9)
            // and (20,7). finishPath goes left 3 to (17,7) and back up by (-2.5,-3) to (14.5,4)
            // before closing.
            addPath(
                pathData = openPath(14.5f, 4f, -5f, 7f, 7f)
                    .horizontalLineTo(4f)
                    .arcToRelative(2f, 2f, 0f, false, false, -2f, 2f)
                    .verticalLineToRelative(9f)
                    .arcToRelative(2f, 2f, 0f, false, false, 2f, 2f)
                    .horizontalLineToRelative(16f)
                    .arcToRelative(2f, 2f, 0f, false, false, 2f, -2f)
                    .verticalLineTo(9f)
                    .arcToRelative(2f, 2f, 0f, false, false, -2f, -2f)
                    .finishPath(-3f, -2.5f, -3f),
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f
            )
            // Lens circle of radius 3 centred at (12,13), drawn as arcs
            // (15,13)→(12,16)→(9,13)→(15,13). The last arc spans a full diameter.
            addPath(
                pathData = pathFrom(15f, 13f)
                    .arcTo(3f, 3f, 0f, false, true, 12f, 16f)
                    .arcTo(3f, 3f, 0f, false, true, 9f, 13f)
                    .arcTo(3f, 3f, 0f, false, true, 15f, 13f)
                    .close()
                    .nodes,
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f
            )
        }.build()
        // Stored before returning, so the next call takes the early return above.
        cachedIcon = icon
        return icon
    }
}

/** Starts at (x, y), runs [dx] across and then straight to (toX, toY). */
internal fun openPath(x: Float, y: Float, dx: Float, toX: Float, toY: Float): PathBuilder =
    PathBuilder().moveTo(x, y).horizontalLineToRelative(dx).lineTo(toX, toY)

/** Runs [dx] across, then by ([lineDx], [lineDy]), closes the path and returns its nodes. */
internal fun PathBuilder.finishPath(dx: Float, lineDx: Float, lineDy: Float): List<PathNode> =
    horizontalLineToRelative(dx).lineToRelative(lineDx, lineDy).close().nodes

/** A path starting at (x, y). */
internal fun pathFrom(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
