/*
 * Feeds every transform gesture detected by detectTransformGestures to a callback built from the
 * bitmap and from the float, offset and size states passed in.
 */
package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.TransformGestureHandler(
    bitmap: Bitmap?,
    floatState: MutableFloatState,
    offsetState: MutableState<Offset>,
    displayMetrics: MutableState<Size>,
    focusable: MutableFloatState
) = detectTransformGestures(
    onGesture = transformGestureCallback(bitmap, floatState, focusable, offsetState, displayMetrics)
)
