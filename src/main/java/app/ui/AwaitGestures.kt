/*
 * Forwards drag start, drag movement, end velocity and cancel events from each pointer gesture to
 * the given SwipeDismissState.
 */
package app.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.awaitGestures(state: SwipeDismissState) {
    val onDragStart = { state.onDragStart() }
    val onDragCancel = { state.onDragCancel() }
    val onDragEnd = { velocity: Float -> state.onDragEnd(velocity) }
    // onDrag also passes the receiver PointerInputScope to the state along with each drag amount.
    val onDrag = { dragAmount: Float -> state.onDrag(this, dragAmount) }
    awaitEachGesture(PointerDragTracker(onDragStart, onDrag, onDragEnd, onDragCancel))
}
