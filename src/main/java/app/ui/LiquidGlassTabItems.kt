/*
 * Lays out one equal-width, full-height column per tab in the glass bar's row. A tab counts as
 * selected when its key equals selectedKey, while a tap reports the tab's position in the list to
 * onSelect.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import ru.telviren.android.compose.TabItem

/** The glass bar's tabs: icon (the profile's avatar when [label] is set) and title, the selected one in [selectedColor]. */
@Composable
fun RowScope.LiquidGlassTabItems(
    tabs: List<TabItem>,
    icons: List<Int>,
    selectedKey: String,
    selectedColor: Color,
    unselectedColor: Color,
    labelSize: TextUnit,
    label: String?,
    onSelect: (Int) -> Unit,
) {
    // Each tab is wrapped in key(tab.key), so its remembered interaction source stays with the tab
    // rather than its position if the list is reordered.
    tabs.forEachIndexed { index, tab ->
        key(tab.key) {
            // The selected tab uses selectedColor unchanged; every other tab uses unselectedColor
            // at 60 percent alpha, and the title below shares the same tint.
            val tint = if (tab.key == selectedKey) selectedColor else unselectedColor.copy(alpha = 0.6f)
            // The click uses a remembered interaction source and a null indication, so a tap shows
            // no ripple.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(remember { MutableInteractionSource() }, null) { onSelect(index) },
                verticalArrangement = Arrangement.spacedBy(TabSpacing, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (tab.key == "settings" && label != null) {
                    profileAvatar(label, IconSize)
                } else {
                    // icons is read by the tab's index, so it needs an entry for every position in
                    // tabs.
                    Icon(ImageVector.vectorResource(icons[index]), null, Modifier.size(IconSize.dp), tint)
                }
                TabLabel(tab.title, tint, labelSize)
            }
        }
    }
}
