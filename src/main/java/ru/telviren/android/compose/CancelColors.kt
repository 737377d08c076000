/*
 * Bundles seven Compose colors into one value with read-only fields; being a data class, it also
 * gets equality and copy().
 */
package ru.telviren.android.compose

import androidx.compose.ui.graphics.Color

internal data class CancelColors(
    val cardBg: Color,
    val text: Color,
    val text2: Color,
    val text3: Color,
    val divider: Color,
    val btnInv: Color,
    val btnInvText: Color,
)
