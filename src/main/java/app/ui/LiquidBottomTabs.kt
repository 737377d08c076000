/*
 * Composes a bottom tab bar over a glass-like backdrop. It picks a tint from the system theme,
 * remembers a layer backdrop and a graphics layer, and passes them with the remaining parameters
 * to TabsContent inside a start-aligned box. The caller keeps ownership of tabsState and receives
 * taps through onTabSelected.
 */
package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.rememberGraphicsLayer
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop

/**
 * selectedTabIndex is a lambda, so the current index is read where TabsContent invokes it rather
 * than when this function composes.
 */
@Composable
fun LiquidBottomTabs(
    selectedTabIndex: () -> Int,
    tabsState: TabsState,
    onTabSelected: (index: Int) -> Unit,
    backdrop: Backdrop,
    tabsCount: Int,
    modifier: Modifier = Modifier,
    accentColor: Color,
    selectedColor: Color,
    tabHeight: Float,
    tabRadius: Float,
    enableCombineLens: Boolean = false,
    containerColor: Color = Color.Unspecified,
    showTabsBackdrop: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    val isLightTheme = !isSystemInDarkTheme()
    // Light theme darkens the tabs with a translucent black layer.
    val contentColor =
        if (isLightTheme) BlendedTint(Color.Black.copy(0.24f), BlendMode.SrcOver)
        else TabsTint.Default

    // Both layers are remembered, so the same instances survive recomposition and are shared by
    // all tabs.
    val groupBackdrop = rememberLayerBackdrop()
    val tabsBackdrop = rememberGraphicsLayer()

    BoxWithConstraints(modifier, contentAlignment = Alignment.CenterStart) {
        TabsContent(
            selectedTabIndex,
            tabsCount,
            tabsState,
            onTabSelected,
            backdrop,
            enableCombineLens,
            isLightTheme,
            selectedColor,
            tabHeight,
            groupBackdrop,
            tabRadius,
            content,
            contentColor,
            containerColor,
            tabsBackdrop,
            showTabsBackdrop,
            accentColor,
        )
    }
}
