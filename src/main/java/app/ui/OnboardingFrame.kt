package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

/**
 * A miniature home-screen card for onboarding illustrations: a title,
 * the content and a tab bar at the bottom.
 */
@Composable
fun MiniHomeFrame(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.onboarding_tab_home),
    selectedTab: Int = 0,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val palette = LocalOnboardingColors.current
    val shape = RoundedCornerShape(28.dp)
    // With a null onClick the card gets no click handler at all. When clickable, it shows no
    // ripple.
    val clickModifier = if (onClick != null) {
        Modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
    } else {
        Modifier
    }
    // Width is capped at 440dp before the 22dp side margins, so the card is at most 396dp; on a
    // 360dp screen it is 316dp. The margins lie outside the clip and background. The click area
    // covers the inner padding.
    Column(
        modifier = modifier
            .widthIn(max = 440.dp)
            .fillMaxWidth()
            .padding(horizontal = 22.dp)
            .clip(shape)
            .background(palette.cardBackground)
            .border(1.dp, palette.cardBorder, shape)
            .then(clickModifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Screen title above the content.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp),
            color = palette.titleColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(10.dp))

        // The content is centered horizontally and is free to use ColumnScope modifiers such as
        // weight.
        content()

        Spacer(Modifier.height(10.dp))
        MiniTabBar(selectedTab)
    }
}

/**
 * Compact tab bar for the onboarding mini-screen; its colors follow
 * the dark flag of the current palette.
 */
@Composable
private fun MiniTabBar(selectedIndex: Int) {
    val palette = LocalOnboardingColors.current
    val isDark = palette.isDark
    val barColor = if (isDark) Color(0xFF2C2C2E) else Color(0xFFFFFFFF)
    val selectedTabColor = if (isDark) Color(0xFF3A3A3C) else Color(0xFFF2F2F7)
    val selectedContent = if (isDark) Color(0xFFF9D32D) else Color(0xFF000000)
    val unselectedContent = if (isDark) Color(0xFFFFFFFF) else Color(0xFF000000)
    val borderColor = if (isDark) {
        Color.White.copy(alpha = 0.10f)
    } else {
        Color.Black.copy(alpha = 0.08f)
    }

    // List order sets the index matched by selectedIndex: 0 home, 1 support, 2 settings. An index
    // outside 0..2 highlights no tab.
    val tabs = listOf(
        R.drawable.ic_tab_home to R.string.onboarding_tab_home,
        R.drawable.ic_tab_support to R.string.onboarding_tab_support,
        R.drawable.ic_tab_settings to R.string.onboarding_tab_settings,
    )

    // Corners of 100 percent give a full pill. The same shape also clips each selected tab's
    // highlight.
    val shape = RoundedCornerShape(100)
    // The bar is only an illustration: clearAndSetSemantics hides it and its labels from
    // accessibility services.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(barColor)
            .border(1.dp, borderColor, shape)
            .padding(3.dp)
            .clearAndSetSemantics {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tabs.forEachIndexed { i, (drawable, title) ->
            val selected = i == selectedIndex
            val contentColor = if (selected) selectedContent else unselectedContent
            // Each tab takes an equal third of the bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .then(
                        if (selected) Modifier.background(selectedTabColor) else Modifier,
                    )
                    .padding(vertical = 5.dp),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painter = painterResource(drawable),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = contentColor,
                )
                // A single 9sp line keeps all tabs the same height.
                Text(
                    text = stringResource(title),
                    color = contentColor,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 10.sp,
                    maxLines = 1,
                )
            }
        }
    }
}
