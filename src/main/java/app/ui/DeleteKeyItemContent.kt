/*
 * Renders the delete-VPN-key settings row with a trash icon and a localized title. When `enabled`
 * is false, the row is drawn at 45% opacity and ignores clicks.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

@Composable
fun DeleteKeyItemContent(
    contentColor: ContentLambda2,
    enabled: Boolean,
    onClick: () -> Unit,
    strings: ProfileUi,
) {
    settingRow(
        icon = TrashIcon.getTrashIcon(),
        title = strings.localizedLabel("key", "Удалить VPN ключ"),
        null,
        contentColor = contentColor,
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.45f)
            .clickable(enabled = enabled, onClick = { onClick() }),
    )
}
