/*
 * Packages a debug settings row as a callable object: invoking it draws a SettingRow whose
 * subtitle is built from label, and a tap runs onClick.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Отладочная строка «Состояние профиля» в настройках: показывает текущий [label],
 * по нажатию вызывает [onClick].
 */
class SettingsProfileRow(
    val onClick: () -> Unit,
    val icon: RowIcon,
    val label: String,
) {
    @Composable
    operator fun invoke() {
        SettingRow(
            icon = SettingsIcons.profile(),
            title = "Состояние профиля (debug)",
            subtitle = label + " — нажмите, чтобы сменить",
            iconStart = icon,
            loading = false,
            modifier = Modifier.clickable(onClick = remember(onClick) { { onClick() } }),
        )
    }
}
