/*
 * A composable settings row that shows a mail icon, a title read from config with a fallback, and
 * the linked email as its value. The whole row is clickable and calls onClick.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SettingsLinkedItemContent(
    palette: SettingsPalette,
    email: String,
    onClick: () -> Unit,
) {
    val icon = MailIcons.mailIcon()
    val title = ConfigStore.getConfigValue(
        "settings_linked_title",
        fallback = "Почта"
    )
    settingRow(
        icon,
        title,
        null,
        palette,
        { LinkedEmailValue(palette, email) },
        modifier = Modifier.clickable { onClick() }
    )
}
