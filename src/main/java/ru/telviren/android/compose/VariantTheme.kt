package ru.telviren.android.compose

import androidx.compose.ui.graphics.Color

/**
 * Палитра варианта оформления.
 */
internal data class VariantTheme(
    val bg: Color,
    val card: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val chevron: Color,
    val switchOnLight: Color,
    val switchOnDark: Color,
    // Сегментированный переключатель: фон, активный фон, активный текст.
    val segBg: Color,
    val segActiveBg: Color,
    val segActiveText: Color = Color.Black,
    val accentGreen: Color = Color(0xFF34C759),
)
