/*
 * Draws one settings row through ConstantResources.settingRow with a globe icon and a fixed title.
 * Taps go to the onClick passed in when the object is built.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Settings row for the obfuscation parameters; a blank label shows the default text.
class ObfuscationParamsItem(
    private val onClick: () -> Unit,
    private val style: SettingsStyle,
    private val label: String
) {
    @Composable
    operator fun invoke() {
        // The key is onClick, so the same wrapper lambda survives recompositions and is rebuilt
        // only when a different callback is supplied.
        val onRowClick = remember(onClick) { { onClick() } }
        ConstantResources.settingRow(
            icon = GlobeIcons.getGlobeIcon(),
            title = "Параметры обфускации",
            value = label.takeIf { v -> !StringUtils.isBlank(v) } ?: "по умолчанию",
            style = style,
            modifier = Modifier.clickable(onClick = onRowClick)
        )
    }
}
