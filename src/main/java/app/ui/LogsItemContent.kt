/*
 * Draws the logs row of a settings screen as composable content. The function either skips or
 * builds the row. It gets a stroked 24-unit vector icon (built once, then reused from
 * IconCache.scrollText) and a title and description from the localizer, each with fallback text.
 * It then remembers a click lambda tied to onClick and hands everything to settingRow with the
 * chevron turned off.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Implements (Composer, Int) -> Unit so an instance can be passed wherever composable content of
 * that shape is expected; theme and localizer are read on each composition.
 */
private class LogsItemContent(
    private val theme: AppTheme,
    settingsAction: SettingsActionHandler,
    private val localizer: ProfileUi,
) : (Composer, Int) -> Unit {
    /**
     * SettingsActionHandler is assigned to a () -> Unit, so it is a function type; this reference
     * is what the remembered click lambda calls and what composer.changed compares between
     * compositions.
     */
    private val onClick: () -> Unit = settingsAction

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the changed flags, masked, equal 2 and the composer allows
        // skipping; in that skip case the else branch keeps the previous output of this group.
        if ((changed and 0x0000000b) != 2 || !composer.skipping) {
            // Trace start is only emitted while tracing is active and is paired with traceEventEnd
            // below, so both checks must stay symmetric.
            if (isTraceInProgress()) {
                traceEventStart(
                    755116868,
                    changed,
                    -1,
                    "ru.telviren.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:840)",
                )
            }
            // On the first call IconCache.scrollText is null, so the four paths are built on a 24
            // by 24 viewport and cached at the end; later calls and recompositions reuse that same
            // ImageVector.
            val icon = IconCache.scrollText ?: ImageVector.Builder(
                name = "scroll-text",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
            ).apply {
                // Every path has no fill and a black stroke 2 units wide with round caps and
                // joins, so the icon is drawn as outlines only.
                addPath(
                    pathData = nodes(15.0f, 12.0f, -5.0f),
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = null,
                    fillAlpha = 1.0f,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 2.0f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1.0f,
                )
                addPath(
                    pathData = nodes(15.0f, 8.0f, -5.0f),
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = null,
                    fillAlpha = 1.0f,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 2.0f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1.0f,
                )
                // also returns the builder itself, so .nodes reads the list after the arc and
                // horizontal line have been appended to the start produced by startVerticalPath.
                addPath(
                    pathData = startVerticalPath(19.0f, 17.0f, 5.0f).also {
                        it.arcToRelative(2.0f, 2.0f, 0.0f, false, false, -2.0f, -2.0f)
                        it.horizontalLineTo(4.0f)
                    }.nodes,
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = null,
                    fillAlpha = 1.0f,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 2.0f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1.0f,
                )
                // The relative commands move from the current point. For example, arcToRelative(2,
                // 2, 0, true, true, -4, 0) ends 4 units to the left at the same height, and
                // verticalLineToRelative(-1) moves 1 unit up.
                addPath(
                    pathData = startHorizontal(8.0f, 21.0f, 12.0f).also {
                        it.arcToRelative(2.0f, 2.0f, 0.0f, false, false, 2.0f, -2.0f)
                        it.verticalLineToRelative(-1.0f)
                        it.arcToRelative(1.0f, 1.0f, 0.0f, false, false, -1.0f, -1.0f)
                        it.horizontalLineTo(11.0f)
                        it.arcToRelative(1.0f, 1.0f, 0.0f, false, false, -1.0f, 1.0f)
                        it.verticalLineToRelative(1.0f)
                        it.arcToRelative(2.0f, 2.0f, 0.0f, true, true, -4.0f, 0.0f)
                        it.verticalLineTo(5.0f)
                        it.arcToRelative(2.0f, 2.0f, 0.0f, true, false, -4.0f, 0.0f)
                        it.verticalLineToRelative(2.0f)
                        it.arcToRelative(1.0f, 1.0f, 0.0f, false, false, 1.0f, 1.0f)
                        it.horizontalLineToRelative(3.0f)
                    }.nodes,
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = null,
                    fillAlpha = 1.0f,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 2.0f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1.0f,
                )
            }.build().also {
                // Stores the built vector so the builder block above runs only while the cache is
                // empty.
                IconCache.scrollText = it
            }
            // Both strings use the key "logs", one through localizedLabel and one through
            // localizedTitle; the third argument is the text used as fallback.
            val title =
                localizedLabel(localizer, "logs", "Логи для поддержки")
            val description = localizedTitle(localizer, "logs", "Записи за 30 дней")
            // The replace group keeps the remembered slot at a stable position in the slot table,
            // and it must be closed by endReplaceGroup before settingRow is emitted.
            composer.startReplaceGroup(-1698373655)
            // True when onClick differs from the value recorded on the previous composition, which
            // forces a fresh lambda.
            val invalid = composer.changed(onClick)
            var rememberedValue = composer.rememberedValue()
            // Composer.Empty marks the first composition, when no lambda has been stored yet.
            if (invalid || rememberedValue === Composer.Empty) {
                rememberedValue = { onClick() }
                composer.updateRememberedValue(rememberedValue)
            }
            // rememberedValue is untyped, so the cast only holds because this slot only ever
            // receives the () -> Unit stored above.
            @Suppress("UNCHECKED_CAST")
            val clickAction = rememberedValue as () -> Unit
            composer.endReplaceGroup()
            settingRow(
                icon = icon,
                title = title,
                description = description,
                theme = theme,
                chevron = false,
                modifier = Modifier.clickable(onClick = clickAction),
                composer = composer,
                changed = 0,
                default = 112,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reuses everything this group emitted last time, including the remembered click
            // lambda.
            composer.skipToGroupEnd()
        }
    }
}
