/*
 * Shows a debug settings row with a preview icon, fixed title and subtitle, and content built from
 * selected and enabled.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Карточка-пример: шапка и кнопки профиля и главной — как от сервера
@Composable
fun SettingsCardLambda(onClick: (Boolean) -> Unit, selected: Boolean, enabled: AppTheme) {
    // The row's own clickable flag is off, so clicks go through the modifier; remember rebuilds
    // its callback only when onClick or selected changes.
    settingRow(
        VpnIcons.previewIcon(),
        "Пример серверного вида (debug)",
        "Шапка и кнопки «Профиля», кнопки Главной — как от сервера",
        enabled, composableContent(selected, enabled),
        clickable = false,
        modifier = Modifier.clickable(onClick = remember(onClick, selected) { NegatedBooleanCallback(onClick, selected, 0) }),
    )
}
