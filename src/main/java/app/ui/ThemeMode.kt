package app.ui

import androidx.compose.runtime.mutableStateOf

/** How the tab bar is drawn: flat, as glass, or as glass where the device can blur. */
enum class ThemeMode { PLAIN, GLASS, AUTO }

/** The tab bar mode chosen in the profile's debug panel. */
object ThemeModeHolder {
    @JvmField
    val mode = mutableStateOf(ThemeMode.AUTO)
}
