/*
 * Pointer-input block that hands double taps to a QrDoubleTapHandler built from the bitmap and the
 * four states. Single taps and presses are left unhandled, and detectTapGestures keeps suspending
 * while the pointer input is active.
 */
package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class QrTapGestureLambda(
    private val bitmap: Bitmap,
    private val scaleState: MutableFloatState,
    private val offsetState: MutableFloatState,
    private val flagState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>
) {
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectTapGestures(onDoubleTap = QrDoubleTapHandler(bitmap, scaleState, offsetState, flagState, visibleState))
    }
}
