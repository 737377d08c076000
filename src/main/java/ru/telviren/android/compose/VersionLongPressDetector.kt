/*
 * Turns a long press in a pointer input scope into the version long-press callback, using
 * detectTapGestures with only a long-press handler.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class VersionLongPressDetector(
    private val onVersionLongPress: () -> Unit,
) {

    suspend fun invoke(pointerInputScope: PointerInputScope) {
        // detectTapGestures suspends and keeps handling gestures until its coroutine is cancelled.
        pointerInputScope.detectTapGestures(
            onLongPress = VersionLongPressHandler(
                onVersionLongPress = onVersionLongPress,
            ),
        )
    }
}
