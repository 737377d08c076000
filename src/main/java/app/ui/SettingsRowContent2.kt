package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Строка настроек «Режим работы». */
@Composable fun SettingsRowContent2(content: ContentLambda2, onClick: Function0<Unit>, preferences: ProfileUi, label: String) =
    settingRow(PillIcons.icon(), localizedLabel(preferences, "mode", "Режим работы"), localizedTitle(preferences, "mode", null), content, RowLabelContent(content, label), modifier = Modifier.clickable(onClick = onClick))
