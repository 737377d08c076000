/*
 * Builds a color palette chosen once from a dark-mode flag. Most colors switch on it, while
 * accent, error, warning and success are the same in both modes.
 */
package app.ui

import androidx.compose.ui.graphics.Color

class AppColors(val isDark: Boolean) {
    val background: Color = if (isDark) Color.Black else Color(0xFFF2F2F7)
    val onBackground: Color = if (isDark) Color(0xFF2C2C2E) else Color.White
    val surface: Color = if (isDark) Color(0xFF3A3A3C) else Color(0xFFF2F2F7)
    val onSurface: Color = if (isDark) Color.White else Color(0xFF1C1C1E)
    val accent: Color = Color(0xFF8E8E93)
    val overlay: Color = (if (isDark) Color.White else Color.Black).copy(alpha = if (isDark) 0.1f else 0.08f)
    /**
     * In dark mode, primary is read from TransferScreens once, when the palette is built.
     */
    val primary: Color = if (isDark) TransferScreens.getAccentColor() else Color(0xFF1C1C1E)
    val secondary: Color = if (isDark) Color(0xFF1C1C1E) else Color.White
    val error: Color = Color(0xFFFF3B30)
    val warning: Color = Color(0xFFFF9500)
    val success: Color = Color(0xFF34C759)
}
