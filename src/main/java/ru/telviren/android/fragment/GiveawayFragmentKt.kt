/*
 * Draws the full-screen giveaway layout in Compose: a themed, width-capped column with a fixed
 * header, a divider and a scrolling body of hero, prize, how-to and call-to-action sections. The
 * light or dark choice is read once from the system and drives three things that must stay in
 * step: the MaterialTheme palette, the page background and the accent colour passed to every
 * section. The header's close button calls onClose, and the call-to-action section receives
 * onParticipate. The screen holds no state of its own apart from the scroll position.
 */
@file:JvmName("GiveawayFragmentKt")

package ru.telviren.android.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.darkColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.compose.GiveawayCTASection
import ru.telviren.android.compose.GiveawayConfig
import ru.telviren.android.compose.HeroSection
import ru.telviren.android.compose.HowToParticipateSection
import ru.telviren.android.compose.PrizeShowcaseSection

@Composable
fun GiveawayScreen(
    config: GiveawayConfig,
    onClose: () -> Unit,
    onParticipate: () -> Unit
) {
    // Read from the system rather than from the config, so the screen follows the device theme and
    // recomposes when that setting changes.
    val isDark = isSystemInDarkTheme()
    val bgColor = if (isDark) Color.Black else Color(0xFFF2F2F7)
    // This accent equals the theme's primary colour in both modes. Change one without the other
    // and the sections will no longer match the Material components.
    val accentColor = if (isDark) Color(0xFFF9D22D) else Color.Black

    // Material components such as Icon take their default colours from this palette. The
    // background and title text below choose their colours directly from isDark instead.
    MaterialTheme(
        colors = if (isDark) {
            darkColors(
                primary = Color(0xFFF9D22D),
                background = Color.Black,
                surface = Color(0xFF1C1C1E),
                onPrimary = Color.Black,
                onBackground = Color.White,
                onSurface = Color.White
            )
        } else {
            lightColors(
                primary = Color.Black,
                background = Color(0xFFF2F2F7),
                surface = Color.White,
                onPrimary = Color.White,
                onBackground = Color.Black,
                onSurface = Color.Black
            )
        }
    ) {
        // Exposes maxWidth, which caps the content width below. TopCenter keeps the capped column
        // centred horizontally on wide screens.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(bgColor),
            contentAlignment = Alignment.TopCenter
        ) {
            // Контент не шире 500dp и выровнен по центру
            val screenWidth = maxWidth.coerceAtMost(500.dp)

            // On an 800dp-wide screen this column is 500dp and centred; on a 360dp phone it takes
            // the full 360dp.
            Column(
                modifier = Modifier
                    .width(screenWidth)
                    .fillMaxHeight()
            ) {
                // The title and close button share one Box. The title is centred across the full
                // width and the 32dp button sits over the end edge, so the button does not shift
                // the title off centre.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp)
                ) {
                    Text(
                        text = "Розыгрыш",
                        modifier = Modifier.align(Alignment.Center),
                        color = if (isDark) Color.White else Color.Black,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(32.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Закрыть"
                        )
                    }
                }

                Divider(
                    color = Color.Gray.copy(alpha = 0.2f)
                )

                // weight(1f) gives the body all the height left after the header and divider, so
                // only this part scrolls while the header stays fixed. The padding comes after
                // verticalScroll, so it lies inside the scrolled content. As a result the 40dp
                // bottom padding shows as space after the last section instead of shrinking the
                // viewport.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 40.dp)
                ) {
                    Spacer(modifier = Modifier.height(20.dp))

                    HeroSection(isDark, accentColor, config)

                    Spacer(modifier = Modifier.height(32.dp))

                    PrizeShowcaseSection(isDark, accentColor, config)

                    Spacer(modifier = Modifier.height(32.dp))

                    HowToParticipateSection(isDark, accentColor, config)

                    Spacer(modifier = Modifier.height(32.dp))

                    // Unlike the sections above, this one gets the onParticipate callback rather
                    // than the config. It is the only path from the body to the Telegram link.
                    GiveawayCTASection(isDark, accentColor, onParticipate)

                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }
    }
}
