/*
 * Composable for the haptics settings row: it builds a localized label, a clickable modifier and a
 * vibrate icon, then passes them to settingRow. The icon vector is built on the first composition
 * that finds HapticsIconCache empty and is stored there, so later compositions reuse the same
 * instance.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun HapticsSettingItem(
    onClick: SettingsActionLambda,
    enabled: Boolean,
    content: ContentLambda2,
    profile: ProfileUi,
) {
    val label = localizedLabel(profile, "haptics", "Тактильный отклик")
    // Keyed on onClick and enabled, so the click handler object is re-created only when one of
    // them changes.
    val clickable = Modifier.clickable(onClick = remember(onClick, enabled) { ModeOptionClick(onClick, enabled, 1) })
    val icon = HapticsIconCache.icon ?: run {
        // A 24 by 24 viewport on a 24 by 24 dp canvas, so one path unit equals one dp.
        val builder = ImageVector.Builder("vibrate", 24.dp, 24.dp, 24f, 24f)
        val black = SolidColor(Color(0xFF000000))

        val path1 = ComposerHelper.moveThenLineRelative(2f, 8f, 2f, 2f)
        // The relative steps alternate x by -2 and +2 while y grows by 2 each time, drawing a
        // zigzag down the left edge.
        path1.lineToRelative(-2f, 2f)
        path1.lineToRelative(2f, 2f)
        path1.lineToRelative(-2f, 2f)
        // Stroke only: fill is null, the stroke is black at width 2 with round caps and joins.
        builder.addPath(path1.nodes, PathFillType.NonZero, "", null, 1f, black, 1f, 2f, StrokeCap.Round, StrokeJoin.Round, 1f)

        // A mirror of the left zigzag, drawn near x = 22.
        val path2 = ComposerHelper.moveThenLineRelative(22f, 8f, -2f, 2f)
        path2.lineToRelative(2f, 2f)
        path2.lineToRelative(-2f, 2f)
        path2.lineToRelative(2f, 2f)
        builder.addPath(path2.nodes, PathFillType.NonZero, "", null, 1f, black, 1f, 2f, StrokeCap.Round, StrokeJoin.Round, 1f)

        // Together with the arcs below, this traces a rectangle spanning x 8 to 16 and y 5 to 19,
        // with corners of radius 1.
        val path3 = ComposerHelper.moveThenHorizontalLine(9f, 5f, 15f)
        path3.arcTo(1f, 1f, 0f, false, true, 16f, 6f)
        path3.verticalLineTo(18f)
        path3.arcTo(1f, 1f, 0f, false, true, 15f, 19f)
        path3.horizontalLineTo(9f)
        path3.arcTo(1f, 1f, 0f, false, true, 8f, 18f)
        path3.verticalLineTo(6f)
        path3.arcTo(1f, 1f, 0f, false, true, 9f, 5f)
        path3.close()
        builder.addPath(path3.nodes, PathFillType.NonZero, "", null, 1f, black, 1f, 2f, StrokeCap.Round, StrokeJoin.Round, 1f)

        builder.build().also { HapticsIconCache.icon = it }
    }
    settingRow(
        icon,
        label,
        null as ContentLambda?,
        content,
        rememberComposableLambda(-1970792747, true, MultiLambda(enabled, content, 1)),
        false,
        false,
        clickable,
    )
}
