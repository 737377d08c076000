package app.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class LiquidGlassTabBarContent(
    val measuredItems: List<TabItem>,
    val tabs: List<TabItem>,
    val indicatorState: () -> Int,
    val shape: TabBarBackdrop,
    val selectedColor: Color,
    val indicatorColor: Color,
    val selectedLabel: String,
    val onTabSelected: (Int) -> Unit,
    val tabContentFactory: (String) -> Unit,
    val contentPadding: Color,
    val contentDescription: String,
) {
    @Composable
    operator fun invoke(
        boxScope: BoxWithConstraintsScope,
    ) {
        // Label size comes from measuredItems, not tabs, measured against the bar's maximum width.
        // It is computed once here and the same value is passed to every tab item below.
        val labelSizePx = rememberTabLabelSize(measuredItems, boxScope.maxWidth)
        LiquidBottomTabs(
            indicatorState,
            TabRouteAction(tabs, selectedLabel, onTabSelected, tabContentFactory, 1),
            TabListAction(tabs, onTabSelected, 2, tabContentFactory),
            shape,
            tabs.size,
            Modifier.fillMaxWidth(),
            selectedColor,
            indicatorColor,
            LiquidTabBarHeight,
            LiquidTabBarPadding,
            false,
            Color.Transparent,
            false,
        ) {
            // A fresh LiquidGlassTabItems is built on each run of this lambda and invoked at once.
            // It takes the same selectedLabel and tabContentFactory as the route action.
            LiquidGlassTabItems(tabs, selectedLabel, selectedColor, contentPadding, tabContentFactory, contentDescription, labelSizePx)()
        }
    }
}
