/*
 * Draws a rounded, bordered row of equal-width tabs, one for each entry of items. The tab whose
 * key equals selectedId gets the selected tint, and a background highlight follows the
 * transition's state. All labels share one text size, derived from the titles of tabs and the
 * available width. A click plays a haptic tick through onSelect and then passes the tab to
 * onTabClick. The settings tab shows an avatar in place of its icon when settingsLabel is set.
 */
package app.ui

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import ru.telviren.android.compose.TabItem

class FloatingTabBarContent(
    private val tabs: List<TabItem>,
    private val borderColor: Color,
    private val tabShape: RoundedCornerShape,
    private val backgroundColor: Color,
    private val items: List<TabItem>,
    private val selectedId: String,
    private val transition: Transition<String>,
    private val selectedTint: Color,
    private val unselectedTint: Color,
    private val highlightColor: Color,
    private val onSelect: HapticHelper,
    private val onTabClick: (TabItem) -> Unit,
    private val settingsLabel: String?
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // The size comes from tabs rather than items, so a title that appears only in tabs still
        // affects it.
        val labelTextSize = rememberTabLabelSize(tabs.map { it.title }, maxWidth)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(TabBarHeight)
                .border(width = 1.dp, color = borderColor, shape = tabShape)
                .background(backgroundColor, tabShape)
                .padding(TabBarPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            items.forEach { tab ->
                key(tab.key) {
                    val selectedTab = tab.key == selectedId
                    // The tint changes at once, while the background animates.
                    val tint = if (selectedTab) selectedTint else unselectedTint
                    // The highlight follows the transition's state, not selectedId. A tab fades to
                    // highlightColor over 220 ms when that state equals its key, and back to
                    // backgroundColor otherwise.
                    val background by transition.animateColor(
                        transitionSpec = { tween(durationMillis = 220) },
                        label = "bg-${tab.key}"
                    ) { id ->
                        if (id == tab.key) highlightColor else backgroundColor
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(background, tabShape)
                            .selectable(
                                selected = selectedTab,
                                interactionSource = null,
                                indication = null,
                                role = Role.Tab,
                                onClick = { onSelect.performTick(); onTabClick(tab) }
                            ),
                        verticalArrangement = Arrangement.spacedBy(TabSpacing, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val displayName = settingsLabel
                        // Only the "settings" tab with a non-null label shows the avatar. With a
                        // null label it falls back to its vector icon.
                        if (tab.key == "settings" && displayName != null) {
                            profileAvatar(displayName, IconSize)
                        } else {
                            Icon(
                                imageVector = ImageVector.vectorResource(tab.iconRes),
                                contentDescription = null,
                                tint = tint,
                                modifier = Modifier.size(IconSize.dp)
                            )
                        }
                        // The label takes the same tint as the icon and the shared text size.
                        TabLabel(tab.title, tint, labelTextSize)
                    }
                }
            }
        }
    }
}
