/*
 * Draws the smart mode settings row with a localized label and description, a trailing ModeSwitch
 * driven by selected and enabled, and a click handler that covers the whole row.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Settings row for the smart mode option.
 */
class ModeItemContent(
    private val viewModel: SettingsActionLambda,
    private val selected: Boolean,
    private val action: ContentLambda2,
    private val prefs: ProfileUi,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The row gets clickable = false while its modifier adds its own click. That handler is
        // remembered by viewModel and selected, so a new ModeOptionClick is made only when one of
        // them changes.
        settingRow(
            icon = GlobeIcons.getGlobeIcon(),
            label = prefs.localizedLabel("mode", "Умный режим"),
            description = prefs.localizedTitle("mode", "Российские сервисы без VPN"),
            palette = action,
            trailing = { ModeSwitch(selected, enabled, action) },
            clickable = false,
            modifier = Modifier.clickable(
                onClick = remember(viewModel, selected) { ModeOptionClick(viewModel, selected, 2) }
            ),
        )
    }
}
