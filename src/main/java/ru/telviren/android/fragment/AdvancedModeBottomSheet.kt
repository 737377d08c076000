/*
 * Renders a full-screen informational screen whose colors follow the system dark or light setting.
 * It picks the palette, the background and an accent color once per composition, then wraps
 * everything in a MaterialTheme. Inside, a header with a title and close button sits above a
 * divider and a scrollable column of eight sections. The caller supplies both callbacks: onClose
 * is wired to the header button, and onSupportTap is passed only to the last section. Apart from
 * the scroll position, the screen keeps no state of its own.
 */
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import ru.telviren.android.compose.CTASection
import ru.telviren.android.compose.ComparisonTableSection
import ru.telviren.android.compose.FAQSection
import ru.telviren.android.compose.HowItWorksSection
import ru.telviren.android.compose.IntroSection
import ru.telviren.android.compose.RealBenefitsSection
import ru.telviren.android.compose.ServicesGridSection
import ru.telviren.android.compose.TipsSection

@Composable
fun AdvancedModeScreen(
    onClose: () -> Unit,
    onSupportTap: () -> Unit
) {
    // isSystemInDarkTheme reads the current configuration, so a theme switch recomposes the screen
    // and every derived color below changes together.
    val isDark = isSystemInDarkTheme()
    val bgColor = if (isDark) Color.Black else Color(0xFFF2F2F7)
    // Only IntroSection and CTASection receive accentColor; every other section gets just isDark
    // and picks its own colors from it.
    val accentColor = if (isDark) Color(0xFFF9D22D) else Color.Black

    // Material components inside read their colors from this palette, but the outer box paints
    // bgColor directly, so the two background values have to be kept in step for the screen to
    // look uniform.
    val advancedColors = if (isDark) {
        darkColors(
            primary = Color(0xFFF9D22D),
            background = Color.Black,
            surface = Color(0xFF1C1C1E),
            onPrimary = Color.Black,
            onBackground = Color.White,
            onSurface = Color.White,
        )
    } else {
        lightColors(
            primary = Color.Black,
            background = Color(0xFFF2F2F7),
            surface = Color.White,
            onPrimary = Color.White,
            onBackground = Color.Black,
            onSurface = Color.Black,
        )
    }

    MaterialTheme(colors = advancedColors) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(bgColor),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Content column is capped at 500dp on wide screens
            val contentWidth = min(maxWidth, 500.dp)

            // The content width is the smaller of the available width and 500dp. For example, a
            // 360dp phone gets a 360dp column. On an 800dp tablet the column is 500dp, and
            // TopCenter alignment leaves 150dp on each side.
            Column(
                modifier = Modifier
                    .width(contentWidth)
                    .fillMaxHeight()
            ) {
                // The header sits outside the scrolling column, so the title and close button stay
                // fixed while the sections scroll beneath them.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp)
                ) {
                    Text(
                        "Умный режим",
                        Modifier.align(Alignment.CenterStart),
                        color = if (isDark) Color.White else Color.Black,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The button only calls onClose; this composable performs no navigation
                    // itself.
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(32.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Закрыть",
                            tint = Color.Gray,
                        )
                    }
                }

                Divider(
                    color = Color.Gray.copy(alpha = 0.2f),
                )

                // weight(1f) gives this column whatever height remains after the header and
                // divider, which bounds it so verticalScroll can work. Because the padding comes
                // after verticalScroll, it is applied inside the scrolled content, and the 40dp
                // bottom gap appears only once the end is reached.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 40.dp)
                ) {
                    // The layout uses a 16dp gap before the first section, then 24dp between each
                    // pair of sections.
                    Spacer(
                        modifier = Modifier.height(16.dp),
                    )
                    IntroSection(isDark, accentColor)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    HowItWorksSection(isDark)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    ServicesGridSection(isDark)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    ComparisonTableSection(isDark)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    RealBenefitsSection(isDark)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    TipsSection(isDark)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    FAQSection(isDark)
                    Spacer(
                        modifier = Modifier.height(24.dp)
                    )
                    // This is the only section that can trigger the support action.
                    CTASection(isDark, accentColor, onSupportTap)
                }
            }
        }
    }
}
