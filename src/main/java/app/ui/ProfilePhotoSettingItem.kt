/*
 * Renders a non-main settings row whose content lambda shows ProfilePhotoPreview for the current
 * enabled value.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Отладочный пункт-пример для фото профиля.
 */
@Composable
private fun ProfilePhotoSettingItem(
    onClick: (Boolean?) -> Unit,
    enabled: Boolean?,
    theme: AppTheme,
) {
    // A tap reports the current enabled value, which may be null, instead of a toggled one, so the
    // caller decides the new state.
    settingRow(
        icon = SmartphoneIcon.smartphoneIcon,
        title = "Пример: фото профиля (debug)",
        subtitle = "Заглушка сервера: фото хранится на телефоне, запросов нет",
        theme = theme,
        modifier = Modifier.clickable { onClick(enabled) },
        isMain = false,
    ) {
        ProfilePhotoPreview(enabled, theme)
    }
}
