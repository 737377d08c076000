/*
 * Renders a clickable debug settings row that shows the given value next to a panel-bottom icon,
 * which is a rounded square with a divider near the bottom. The icon is built lazily and cached in
 * IconHolder.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Composable
internal fun DebugBottomBarContent(
    value: String,
    theme: AppTheme,
    onClick: () -> Unit
) {
    // The vector is built only when IconHolder.panelBottom is null and is then stored there, so
    // later recompositions reuse the same ImageVector.
    val icon = IconHolder.panelBottom ?: ImageVector.Builder(
        name = "panel-bottom",
        defaultWidth = 24.0.dp,
        defaultHeight = 24.0.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f
    ).apply {
        // Внешний контур — квадрат со скруглёнными углами.
        path(
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round
        ) {
            // Traces the square clockwise from (3,3) to (21,21) in a 24-unit viewport, with each
            // corner an arc of radius 2; for example, the top edge ends at (19,3) and curves to
            // (21,5).
            moveTo(5f, 3f)
            horizontalLineTo(19f)
            arcTo(2f, 2f, 0f, false, true, 21f, 5f)
            verticalLineTo(19f)
            arcTo(2f, 2f, 0f, false, true, 19f, 21f)
            horizontalLineTo(5f)
            arcTo(2f, 2f, 0f, false, true, 3f, 19f)
            verticalLineTo(5f)
            arcTo(2f, 2f, 0f, false, true, 5f, 3f)
            close()
        }
        // Разделитель — выделяет зону "таб-бара" снизу.
        path(
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round
        ) {
            // Divider at y=15 starts on the left edge (x=3) and runs to the right edge (x=21).
            moveTo(3f, 15f)
            horizontalLineTo(21f)
        }
    }.build().also { IconHolder.panelBottom = it }
    // Remembered per onClick so the clickable modifier gets a stable lambda until the callback
    // itself changes.
    val click = remember(onClick) { { onClick() } }
    // The title is fixed and only value changes between calls; the whole row, not just the icon,
    // handles taps.
    settingRow(
        icon,
        "Таб-бар (debug)",
        value,
        theme,
        showArrow = false,
        modifier = Modifier.clickable(onClick = click)
    )
}
