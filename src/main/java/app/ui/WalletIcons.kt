/*
 * Builds a 24 by 24 dp wallet icon as an ImageVector on first request and returns the cached
 * instance afterwards. Two open paths with no fill and a 2-unit black stroke with round caps form
 * the shape. The object's single field keeps the result between calls.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

object WalletIcons {
    /**
     * Null until the first getWalletIcon call, then holds the built icon.
     */
    private var cachedWalletIcon: ImageVector? = null

    fun getWalletIcon(): ImageVector {
        // The early return skips rebuilding the path data on later calls.
        cachedWalletIcon?.let { return it }

        // The viewport equals the default size, so one path unit is one dp at default size.
        val icon = ImageVector.Builder(
            name = "wallet",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // The relative commands continue from the point set by startVertical, and arcs of
            // radius 1 and 2 round the corners.
            addPath(
                pathData = IconPaths.startVertical(19f, 7f, 4f).apply {
                    arcToRelative(1f, 1f, 0f, false, false, -1f, -1f)
                    horizontalLineTo(5f)
                    arcToRelative(2f, 2f, 0f, false, false, 0f, 4f)
                    horizontalLineToRelative(15f)
                    arcToRelative(1f, 1f, 0f, false, true, 1f, 1f)
                    verticalLineToRelative(4f)
                    // Goes 3 units left, then a radius-2 arc spanning 4 units down makes a half
                    // circle, then 3 units back to the right.
                    horizontalLineToRelative(-3f)
                    arcToRelative(2f, 2f, 0f, false, false, 0f, 4f)
                    horizontalLineToRelative(3f)
                    arcToRelative(1f, 1f, 0f, false, false, 1f, -1f)
                    verticalLineToRelative(-2f)
                    arcToRelative(1f, 1f, 0f, false, false, -1f, -1f)
                }.nodes,
                fill = null,
                fillAlpha = 1f,
                stroke = SolidColor(Color.Black),
                strokeAlpha = 1f,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero
            )
            // The second path uses the same stroke settings, so both parts share one line weight.
            addPath(
                pathData = IconPaths.startVertical(3f, 5f, 14f).apply {
                    arcToRelative(2f, 2f, 0f, false, false, 2f, 2f)
                    horizontalLineToRelative(15f)
                    arcToRelative(1f, 1f, 0f, false, false, 1f, -1f)
                    verticalLineToRelative(-4f)
                }.nodes,
                fill = null,
                fillAlpha = 1f,
                stroke = SolidColor(Color.Black),
                strokeAlpha = 1f,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero
            )
        }.build()

        // Stored before returning so that later calls reuse this instance.
        cachedWalletIcon = icon
        return icon
    }
}
