package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange

/**
 * Tracks a pointer from its first down until it is lifted or cancelled,
 * reporting down, move, up and cancel events to the given callbacks.
 * When the tracked pointer lifts while another one is still pressed,
 * tracking moves on to the pressed pointer.
 */
suspend fun AwaitPointerEventScope.pointerDragTracker(
    onDown: (PointerInputChange) -> Unit,
    onMove: (PointerInputChange, Offset) -> Unit,
    onCancel: () -> Unit,
    onUp: (PointerInputChange) -> Unit,
) {
    // Awaits the same down in the Initial pass, then the Main pass; neither skips consumed
    // changes.
    val initialDown = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val firstDown = awaitFirstDown(requireUnconsumed = false)
    onDown(firstDown)
    // Reports a zero move at once, before any real drag.
    onMove(initialDown, Offset.Zero)
    var trackedId: PointerId = initialDown.id
    val tracked = currentEvent.changes.firstOrNull {
        it.id == trackedId
    }
    if (tracked == null || !tracked.pressed) {
        onCancel()
        return
    }
    while (true) {
        val event = awaitPointerEvent()
        val current = event.changes.firstOrNull {
            it.id == trackedId
        }
        if (current != null) {
            // A lift while another pointer is pressed hands tracking over without reporting up.
            if (current.changedToUpIgnoreConsumed()) {
                val pressed = event.changes.firstOrNull { it.pressed }
                if (pressed != null) {
                    trackedId = pressed.id
                    continue
                }
            } else if (current.previousPosition == current.position) {
                continue
            }
        }
        // Cancels when the tracked pointer is gone or another handler consumed its change.
        if (current == null || current.isConsumed) {
            onCancel()
            return
        }
        if (current.changedToUpIgnoreConsumed()) {
            onUp(current)
            return
        }
        onMove(current, current.positionChange())
        // Consumed so handlers after this one see the move as taken.
        current.consume()
        trackedId = current.id
    }
}
