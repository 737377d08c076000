package ru.telviren.android.compose

import android.os.Build
import androidx.compose.runtime.Composable
import app.ui.ThemeMode
import app.ui.ThemeModeHolder

/** Whether the tab bar is drawn as glass: by the chosen mode, and on AUTO where blur is available (API 31+). */
@Composable
fun rememberTabBarGlassEnabled(): Boolean = when (ThemeModeHolder.mode.value) {
    ThemeMode.GLASS -> true
    ThemeMode.PLAIN -> false
    ThemeMode.AUTO -> Build.VERSION.SDK_INT >= 31
}
