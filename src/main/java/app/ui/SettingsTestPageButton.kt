/*
 * A callable Compose object that draws one settings row with a file-text icon and fixed debug
 * title and subtitle, calling the supplied onClick when the row is clicked.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SettingsTestPageButton(
    private val buttonStyle: AppTheme,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        val fileTextIcon = FileTextIcons.getFileTextIcon()
        // Clicks are wired through the modifier passed to settingRow rather than through a
        // separate button.
        val clickModifier = Modifier.clickable(onClick = onClick)

        settingRow(
            icon = fileTextIcon,
            title = "Открыть тестовую страницу (debug)",
            subtitle = "Окно страницы шторкой: форма с полями и кнопкой",
            theme = buttonStyle,
            modifier = clickModifier,
        )
    }
}
