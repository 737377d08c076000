/*
 * Builds the glass bottom tab bar from inside a BoxWithConstraints scope. invoke measures one
 * label size from all tab titles and wraps selection in a callback that fires a haptic tick before
 * reporting the tab's key. It then hands both to LiquidBottomTabs, with the tab items as its
 * content.
 */
package app.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.kyant.backdrop.Backdrop
import ru.telviren.android.compose.TabItem

/** The glass tab bar's row: the bar over [currentBackdrop] with one item per tab. */
class LiquidGlassTabBarContent(
    val tabIcons: List<Int>,
    val tabs: List<TabItem>,
    val currentIndex: () -> Int,
    val currentBackdrop: Backdrop,
    val unselectedColor: Color,
    val lensTint: Color,
    val selectedKey: String,
    val haptic: HapticHelper,
    val onTabSelected: (String) -> Unit,
    val labelColor: Color,
    val ui: String?,
) {
    @Composable
    operator fun invoke(
        boxScope: BoxWithConstraintsScope,
    ) {
        // Label size is measured once against the bar's maximum width and shared by every tab.
        val labelSize = rememberTabLabelSize(tabs.map { it.title }, boxScope.maxWidth)
        // Selection works by position, so the index must lie within tabs. For example, tapping the
        // second tab ticks and then reports tabs[1].key.
        val select: (Int) -> Unit = { index ->
            haptic.performTick()
            onTabSelected(tabs[index].key)
        }
        // currentIndex is passed as a function, so the position is read when needed rather than
        // fixed here. TabsState(tabs.size) is built anew on every invocation.
        LiquidBottomTabs(
            currentIndex,
            TabsState(tabs.size),
            select,
            currentBackdrop,
            tabs.size,
            Modifier.fillMaxWidth(),
            labelColor,
            unselectedColor,
            LiquidTabBarHeight,
            LiquidTabBarPadding,
            false,
            lensTint,
            false,
        ) {
            // The items get the same select callback as the bar, so both paths tick and report the
            // same way. The items receive selectedKey rather than an index.
            LiquidGlassTabItems(tabs, tabIcons, selectedKey, labelColor, unselectedColor, labelSize, ui, select)
        }
    }
}
