package app.ui

import androidx.compose.ui.graphics.Color

/** The server-driven rows' colours in the light or dark theme. */
class RowColors(isDark: Boolean) {
    val background = Color(if (isDark) 0xFF1C1C1E else 0xFFFFFFFF)
    val divider = Color(if (isDark) 0xFF38383A else 0xFFE5E5EA)
    val text = if (isDark) Color.White else Color(0xFF1C1C1E)
    val secondary = Color(0xFF8E8E93)
    val chevron = Color(if (isDark) 0xFF48484A else 0xFFC7C7CC)
    // A primary button keeps black text in both themes; a secondary one takes the theme's text.
    val primaryBackground = Color(0xFFF9D32D)
    val secondaryBackground = Color(if (isDark) 0xFF2C2C2E else 0xFFE5E5EA)
}

/** What a tap on a server-driven row does. */
typealias ServerRowActions = (ServerRow) -> Unit

fun runRowAction(row: ServerRow, actions: ServerRowActions) = actions(row)
