/*
 * Draws a bottom tab bar with three fixed tabs (home, support and profile) over a backdrop
 * captured from contentView, tinted for dark or light mode and the device's Android version. The
 * selected tab is kept in a local index state that starts from selectedKey and follows it on later
 * changes. Reading that index through a remembered provider, and handing the tabs, colours,
 * haptics, backdrop and callback to LiquidGlassTabBarContent, leaves the actual drawing and tap
 * handling to that content.
 */
package app.ui

import android.os.Build
import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.kyant.backdrop.backdrops.rememberViewBackdrop
import ru.telviren.android.R
import ru.telviren.android.compose.TabItem

@Composable
fun LiquidGlassTabBar(
    selectedKey: String,
    onTabSelected: (String) -> Unit,
    isDark:   Boolean,
    contentView: View,
    modifier: Modifier = Modifier,
    label: String?,
) {
    // Remembered without keys, so the list is built once for the lifetime of this composable.
    val tabs = remember {
        listOf(
            TabItem("home",     "Главная",   R.drawable.ic_tab_home),
            TabItem("support",  "Поддержка", R.drawable.ic_tab_support),
            TabItem("settings", "Профиль",   R.drawable.ic_tab_settings),
        )
    }
    // Only the first composition uses this initial value. indexOfFirst returns -1 for an unknown
    // key, and that is raised to 0, so "support" gives 1 and "xyz" falls back to the first tab.
    val currentIndex = remember {
        mutableIntStateOf(tabs.indexOfFirst { it.key == selectedKey }.coerceAtLeast(0))
    }

    // Re-syncs the index whenever selectedKey changes. A key matching no tab leaves the previous
    // index in place.
    LaunchedEffect(selectedKey) {
        tabs.forEachIndexed { index, tab -> if (tab.key == selectedKey) currentIndex.intValue = index }
    }

    // Passing a reader lambda instead of the Int means this function never reads the state while
    // composing, so index changes don't recompose the whole bar.
    val indexProvider = remember { { currentIndex.intValue } }

    val unselectedColor = if (isDark) Color.White else Color.Black
    // Android 13 and newer get a more translucent tint
    val isApi33         = Build.VERSION.SDK_INT >= 33
    val lensTint        = when {
        isApi33 && isDark -> Color(0xFF1C1C1E).copy(alpha = 0.45f)
        isApi33           -> Color(0xFFF2F2F7).copy(alpha = 0.5f)
        isDark            -> Color(0xFF1C1C1E).copy(alpha = 0.86f)
        else              -> Color(0xFFF2F2F7).copy(alpha = 0.9f)
    }
    val labelColor      = if (isDark) Color.White else Color(0xFF000000)

    val haptic          = rememberHaptic()
    val currentBackdrop = rememberViewBackdrop(contentView)

    // Because tabs never changes, this mapping also runs only once.
    val tabIcons = remember(tabs) {
        tabs.map { tab -> tab.iconRes }
    }

    BoxWithConstraints(
        modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(
                start  = TabBarHorizontalPadding, top    = TabBarTopPadding,
                end    = TabBarHorizontalPadding, bottom = TabBarBottomPadding,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The call returns a scoped block, which is then invoked with the BoxWithConstraints scope
        // as its receiver.
        LiquidGlassTabBarContent(
            tabIcons        = tabIcons,
            tabs            = tabs,
            currentIndex    = indexProvider,
            currentBackdrop = currentBackdrop,
            unselectedColor = unselectedColor,
            lensTint        = lensTint,
            selectedKey     = selectedKey,
            haptic          = haptic,
            onTabSelected   = onTabSelected,
            labelColor      = labelColor,
            ui              = label,
        )(this)
    }
}
