package app.ui

import androidx.compose.ui.graphics.Color

/** The avatar sheet's palette for the dark or the light theme. */
class AvatarColors(isDark: Boolean) {
    val surface = if (isDark) Color(0xFF1C1C1E) else Color.White
    val tile = if (isDark) Color(0xFF2C2C2E) else Color(0xFFF2F2F7)
    val accent = if (isDark) Color(0xFFF9D32D) else Color(0xFF8A6D00)
    val textPrimary = if (isDark) Color.White else Color(0xFF1C1C1E)
    val textSecondary = if (isDark) Color(0xFFAEAEB2) else Color(0xFF6C6C70)
    val danger = if (isDark) Color(0xFFFF6961) else Color(0xFFD70015)
    /** The error line under the photo. */
    val textColor = danger
    /** The link to the app's system settings under that line. */
    val linkColor = accent
}
