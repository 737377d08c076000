/*
 * Builds the sections of the smart-mode info screen as stateless Compose pieces. Most are a
 * heading and a paragraph of fixed Russian text drawn through the private InfoSection; the intro
 * adds a large title in the accent colour, and the last section is a full-width button. The caller
 * chooses the order and passes the theme flag and accent colour, so text colours follow isDark
 * rather than the system theme.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One section of the smart-mode info screen: a heading and its text. */
@Composable
private fun InfoSection(isDark: Boolean, title: String, body: String) {
    // The column takes the full width, so every heading and paragraph starts at the same left
    // edge.
    Column(Modifier.fillMaxWidth()) {
        Text(title, color = if (isDark) Color.White else Color.Black, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // Body text is a muted grey on either theme, set against pure white or black for the
        // heading above it.
        Text(body, color = if (isDark) Color(0xFFAEAEB2) else Color(0xFF3C3C43), fontSize = 15.sp)
    }
}

@Composable
fun IntroSection(isDark: Boolean, accentColor: Color) {
    // Only the intro's title uses the accent colour; every heading below it goes through
    // InfoSection in white or black.
    Text("Умный режим", color = accentColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    InfoSection(isDark, "Что это", "Через VPN идут только выбранные сервисы, остальное — напрямую.")
}

@Composable
fun HowItWorksSection(isDark: Boolean) =
    InfoSection(isDark, "Как это работает", "Приложение знает адреса выбранных сервисов и направляет через туннель только их.")

@Composable
fun ServicesGridSection(isDark: Boolean) =
    InfoSection(isDark, "Сервисы", "YouTube, Instagram, WhatsApp, Telegram, TikTok, Discord, Google, ChatGPT, Claude, DeepSeek.")

@Composable
fun ComparisonTableSection(isDark: Boolean) =
    InfoSection(isDark, "Сравнение", "Обычный режим: весь трафик через VPN. Умный режим: только выбранные сервисы.")

@Composable
fun RealBenefitsSection(isDark: Boolean) =
    InfoSection(isDark, "Польза", "Местные сайты и банки открываются напрямую и быстрее.")

@Composable
fun TipsSection(isDark: Boolean) =
    InfoSection(isDark, "Советы", "Если сервис не открывается, добавьте его домен в список вручную.")

@Composable
fun FAQSection(isDark: Boolean) =
    InfoSection(isDark, "Вопросы", "Ответы на частые вопросы — во вкладке поддержки.")

@Composable
fun CTASection(isDark: Boolean, accentColor: Color, onSupportTap: () -> Unit) {
    // The text colour flips with the theme over the accent fill, black on dark and white on light;
    // a tap does nothing but call onSupportTap.
    Button(
        onClick = onSupportTap,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = accentColor, contentColor = if (isDark) Color.Black else Color.White),
        content = `ComposableSingletons$AdvancedModeSectionsKt`.lambda_1,
    )
}
