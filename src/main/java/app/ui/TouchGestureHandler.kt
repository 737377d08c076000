/*
 * Installs a pointer handler that runs SwipeGestureCoroutine once per gesture. It gives that
 * coroutine the touch slop along with the shared drag states, animation and callbacks.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

suspend fun PointerInputScope.touchGestureHandler(
    slop: HapticHelper,
    scrollState: CoroutineScope,
    isDraggingState: MutableState<Any?>,
    draggedState: MutableState<Any?>,
    onDragsetState: MutableState<Any?>,
    onDragState: Animatable<Float, *>,
    isDrag: Int,
    stopState: Function1<Any?, Unit>,
    onReplace: List<Any?>
) {
    // Read once from the view configuration when the handler starts, then reused for every gesture
    // that follows.
    val touchSlop = viewConfiguration.touchSlop

    awaitEachGesture(
        SwipeGestureCoroutine(
            touchSlop,
            slop,
            scrollState,
            isDraggingState,
            draggedState,
            onDragsetState,
            onDragState,
            isDrag,
            stopState,
            onReplace
        )
    )
}
