/*
 * Pointer-input block that only listens for long presses and routes them to onTap through
 * ActionLambda2; plain taps trigger nothing.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapGestureCoroutine(
    private val onTap: Function0<Unit>
) {
    
    suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onLongPress = ActionLambda2(5, onTap))
    }
}
