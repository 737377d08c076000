/*
 * Adapts the no-argument long-press callback to the Offset-taking form, ignoring the press
 * position.
 */
package ru.telviren.android.compose

import androidx.compose.ui.geometry.Offset

internal class VersionLongPressHandler(
    private val onVersionLongPress: () -> Unit,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onVersionLongPress()
    }
}
