/*
 * Builds a dialog ContentTheme for dark or light mode; each call returns a new instance filled
 * with fixed colours.
 */
package app.ui

import androidx.compose.ui.graphics.Color

object DialogColorsFactory {
    /**
     * Both branches share the same success, scrim and onPrimary values; only the other fields
     * change with isDark.
     */
    fun colorScheme(isDark: Boolean): ContentTheme = if (isDark) {
        // Colour literals are ARGB with full alpha; translucent fields derive from a base colour
        // through copy(alpha), so surfaceVariant here is white at 8% opacity.
        ContentTheme(
            background = Color(0xFF2C2C2E),
            onSurface = Color.White,
            onSurfaceVariant = Color(0xFFAEAEB2),
            primary = Color(0xFFF9D32D),
            secondary = Color(0xFF1C1C1E),
            surfaceVariant = Color.White.copy(alpha = 0.08f),
            success = Color(0xFFFF3B30),
            errorTint = Color(0xFF30D158),
            errorContainer = Color(0xFFB8782C),
            scrim = Color.Black.copy(alpha = 0.5f),
            scrimInactive = Color(0xFF2A2A2A).copy(alpha = 0.9f),
            onPrimary = Color.White,
        )
    } else {
        ContentTheme(
            background = Color.White,
            onSurface = Color(0xFF1A1A1A),
            onSurfaceVariant = Color(0xFF636366),
            primary = Color(0xFF1C1C1E),
            secondary = Color.White,
            surfaceVariant = Color.Black.copy(alpha = 0.05f),
            success = Color(0xFFFF3B30),
            errorTint = Color(0xFF34C759),
            errorContainer = Color(0xFFFF9500),
            scrim = Color.Black.copy(alpha = 0.5f),
            scrimInactive = Color(0xFF1A1A1A).copy(alpha = 0.9f),
            onPrimary = Color.White,
        )
    }
}
