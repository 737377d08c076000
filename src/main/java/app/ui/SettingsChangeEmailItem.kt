/*
 * Clickable settings row with a mail icon. Its title is looked up in ConfigStore by key, with a
 * default string passed along, and a tap calls onClick.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SettingsChangeEmailItem(viewState: AppTheme, onClick: Callback) {
    settingRow(
        icon = MailIcons.getMailIcon(),
        title = ConfigStore.getConfigValue("settings_change_title", "Сменить почту"),
        null,
        viewState = viewState,
        modifier = Modifier.clickable(onClick = { onClick() })
    )
}
