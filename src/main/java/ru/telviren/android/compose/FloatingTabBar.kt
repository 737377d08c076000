/*
 * Draws a rounded floating bar of three fixed tabs, highlights the one whose key equals
 * selectedKey, and reports taps through onTabSelected with the tapped key. It keeps no selection
 * state of its own, so the highlight moves only after the caller passes a new selectedKey. One
 * transition on selectedKey drives every tab's background, so on a switch the old tab's pill fades
 * out while the new one fades in over 220 ms. All colours come from one of two palettes chosen by
 * isDarkTheme.
 */
package ru.telviren.android.compose

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

@Composable
fun FloatingTabBar(
    selectedKey: String,
    onTabSelected: (String) -> Unit,
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier
) {
    // Built once because remember has no keys. Keys must be unique, since selection is matched by
    // key; a selectedKey that matches no tab leaves every tab unhighlighted.
    val tabs = remember {
        listOf(
            TabItem("home", "Главная", R.drawable.ic_tab_home),
            TabItem("support", "Поддержка", R.drawable.ic_tab_support),
            TabItem("settings", "Настройки", R.drawable.ic_tab_settings)
        )
    }

    val shape = RoundedCornerShape(100.dp)

    // Also used as the unselected tab background, so tabs without the pill blend into the bar.
    val containerColor = if (isDarkTheme) Color(0xFF2C2C2E) else Color.White
    val selectedPillColor = if (isDarkTheme) Color(0xFF3A3A3C) else Color(0xFFF2F2F7)
    val selectedContentColor = if (isDarkTheme) Color(0xFFF9D32D) else Color.Black
    val unselectedContentColor = if (isDarkTheme) Color.White else Color.Black
    val borderColor = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.Black.copy(alpha = 0.08f)

    // Drives the pill background animation when the selected tab changes
    val transition = updateTransition(selectedKey)

    // Outer padding comes first, so the border and background sit inside that margin; the final 4
    // dp padding keeps the pills off the border.
    Box(
        modifier = modifier
            .padding(horizontal = 48.dp, vertical = 20.dp)
            .border(1.dp, borderColor, shape)
            .background(containerColor, shape)
            .clip(shape)
            .padding(4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Each tab sits in the Row scope, so weight(1f) gives every tab an equal share of the
            // width.
            tabs.forEach { tab ->
                val isSelected = tab.key == selectedKey
                // The colour follows the transition's target key rather than isSelected. Going
                // from home to support, home animates from pill to container colour while support
                // animates the other way.
                val bgColor by transition.animateColor(
                    transitionSpec = { tween(220) },
                    label = tab.key
                ) { key ->
                    if (key == tab.key) selectedPillColor else containerColor
                }
                // Not animated, so text and icon colour switch at once while the background fades.
                val contentColor = if (isSelected) selectedContentColor else unselectedContentColor
                // With indication set to null there is no ripple; the pill alone shows selection.
                val interactionSource = remember(tab.key) { MutableInteractionSource() }

                // Clipping before background rounds the pill. Clickable comes before the padding,
                // so the padded area is tappable too.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(100.dp))
                        .background(bgColor)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) { onTabSelected(tab.key) }
                        .padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(tab.iconRes),
                        contentDescription = tab.title,
                        modifier = Modifier.size(28.dp),
                        tint = contentColor
                    )
                    Text(
                        text = tab.title,
                        color = contentColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp
                    )
                }
            }
        }
    }
}
