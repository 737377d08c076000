/*
 * Composes one settings row with a mail icon whose subtitle switches between two configured texts
 * according to awaitingCode, and routes taps to onClick through a handler remembered across
 * recompositions.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class SettingsRowContent(
    private val awaitingCode: Boolean,
    private val accent: AppTheme,
    private val onClick: ClickHandler,
) : LambdaBase(2), Function2<Composer, Int, kotlin.Unit> {

    override fun invoke(composer: Composer, index: Int) {
        // For example, index 2 gives 2 and skips when the composer is skipping, while index 3
        // gives 3 and always recomposes; skipToGroupEnd keeps the earlier output.
        if ((index and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // traceEventEnd below checks the same condition, so every start is paired with an end.
            if (isTraceInProgress()) {
                traceEventStart(
                    -966110841,
                    index,
                    -1,
                    "ru.telviren.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:708)"
                )
            }

            val icon = MailIcons.getMailIcon()
            // localeSet becomes the row title and title becomes the subtitle.
            val localeSet = "settings_title".getConfigValue("Почта")
            val title = if (awaitingCode)
                "row_wait_title".getConfigValue("Введите код из письма")
            else
                "settings_subtitle".getConfigValue("Привязать")

            val clickHandler = onClick
            // The handler is cached in this replace group: it is rebuilt only when onClick changed
            // or nothing is stored yet (Composer.Empty), so clickable receives the same instance
            // otherwise. startReplaceGroup and endReplaceGroup must stay paired.
            composer.startReplaceGroup(-1698619506)
            val stableClick = composer.changed(clickHandler)
            var item = composer.rememberedValue()
            if (stableClick || item == Composer.Empty) {
                item = ChatInlineClickHandler(3, clickHandler)
                composer.updateRememberedValue(item)
            }
            val localHandler = item as ClickHandler
            composer.endReplaceGroup()

            val rowModifier = Modifier.clickable(onClick = localHandler)
            settingRow(
                icon = icon,
                title = localeSet,
                subtitle = title,
                accent = accent,
                danger = false,
                loading = false,
                modifier = rowModifier,
                composer = composer,
                changed = 0,
                changed1 = 112
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
