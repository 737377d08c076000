/*
 * Shows the version string as plain text in the theme's secondary text color at 14 sp.
 */
package ru.telviren.android.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class VersionText(
    private val theme: VariantTheme,
    private val version: String,
) {

    @Composable
    fun Content() {
        Text(
            text = version,
            color = theme.textSecondary,
            fontSize = 14.sp,
        )
    }
}
