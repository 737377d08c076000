/*
 * Draws a fixed-size rounded switch whose whole area is clickable, and each tap reports the
 * opposite of the current smart mode state. The click handler is a SmartModeToggleAction built
 * from the current state. The switch only displays the state passed in, so the caller must feed
 * the new value back to see it change.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class SmartModeRow(
    private val onSmartModeToggle: (Boolean) -> Unit,
    private val smartModeEnabled: Boolean,
    private val theme: VariantTheme,
) {

    @Composable
    fun Content() {
        // Tapping the whole switch area flips the smart mode state
        val onClick = remember(onSmartModeToggle, smartModeEnabled) {
            SmartModeToggleAction(
                onSmartModeToggle = onSmartModeToggle,
                smartModeEnabled = smartModeEnabled,
            )
        }
        Box(
            modifier = Modifier
                .size(SWITCH_WIDTH_DP, SWITCH_HEIGHT_DP)
                .clip(RoundedCornerShape(100))
                .clickable(onClick = onClick),
        ) {
            Switch(smartModeEnabled, theme.accentGreen)
        }
    }
}

private val SWITCH_WIDTH_DP = 48.dp
private val SWITCH_HEIGHT_DP = 28.dp
