/*
 * Builds one settings row from the hub state and the profile strings, passing both the hub
 * subtitle and the config-supplied row label through localization before handing them, with the
 * credit card icon and theme, to settingRow.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Hub row of the settings screen: dimmed and not clickable when [enabled] is false.
 */
@Composable
fun SettingsHubRowContent(hubState: HubState, style: AppTheme, enabled: Boolean, onClick: () -> Unit, strings: ProfileUi) {
    val title = localizedTitle(strings, "hub", hubState.subtitle)
    val label = UiTexts.getConfigValue("profile_hub_row", "Моя подписка")
    settingRow(
        icon = creditCard,
        label = localizedLabel(strings, "hub", label),
        subtitle = title,
        theme = style,
        modifier = Modifier.alpha(if (enabled) 1f else 0.5f).clickable(enabled = enabled) { onClick() },
    )
}
