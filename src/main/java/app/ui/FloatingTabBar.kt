/*
 * Lays out a fully rounded bottom bar of three fixed tabs, inset from the navigation bar, with
 * every color picked by the dark flag. Tab data, colors, shape, a transition keyed on the selected
 * key and a haptic handle are gathered here and handed to FloatingTabBarContent, whose Content
 * runs inside the padded box. A tap reports only the tab's key, so the caller owns which tab is
 * selected.
 */
package app.ui

import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ru.telviren.android.R
import ru.telviren.android.compose.TabItem

@Composable
fun FloatingTabBar(
    selectedKey: String,
    onTabSelected: (String) -> Unit,
    dark: Boolean,
    modifier: Modifier = Modifier,
    tag: String?
) {
    val haptic = rememberHaptic()

    // Ключи + метки + иконки в одном списке — единый источник правды
    val tabs = remember {
        listOf(
            TabItem("home",     "Главная",   R.drawable.ic_tab_home),
            TabItem("support",  "Поддержка", R.drawable.ic_tab_support),
            TabItem("settings", "Профиль",   R.drawable.ic_tab_settings)
        )
    }
    val icons = remember(tabs) { tabs.map { it.iconRes } }
    // Fifty percent corners make both ends full semicircles whatever the bar's height.
    val shape = RoundedCornerShape(50)
    val barBg = if (dark) Color(0xFF2C2C2E) else Color.White
    val activeBg = if (dark) Color(0xFF3A3A3C) else Color(0xFFF2F2F7)
    val activeColor = if (dark) Color.White else Color.Black
    val inactiveColor = if (dark) Color.LightGray else Color.Gray
    // The border is a faint translucent line: 10% white on dark, 8% black on light.
    val borderColor = if (dark) Color.White.copy(0.10f) else Color.Black.copy(0.08f)

    // Re-targets whenever selectedKey changes, letting the content animate from the old tab to the
    // new one.
    val transition = updateTransition(targetState = selectedKey, label = "tabBar")

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(
                start = TabBarHorizontalPadding,
                top = TabBarTopPadding,
                end = TabBarHorizontalPadding,
                bottom = TabBarBottomPadding
            )
    ) {
        // The callback maps the tapped TabItem to its key, e.g. tapping Профиль reports
        // "settings".
        with(FloatingTabBarContent(
            tabs,
            borderColor,
            shape,
            barBg,
            tabs,
            selectedKey,
            transition,
            activeColor,
            inactiveColor,
            activeBg,
            haptic,
            { tab -> onTabSelected(tab.key) },
            tag
        )) { Content() }
    }
}
