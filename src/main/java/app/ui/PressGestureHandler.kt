package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// Drag-to-select gesture: claims the first pointer (ignored if another pointer already holds the claim),
// reports the start and drag positions, then commits the index under the release point or cancels.
// The claim is released in every case.
private class PressGestureHandler(
    private val state: BarClaimConfig,
    private val startIndex: Int,
) {
    private var width = 0.0f
    private var maxValue = 0.0f
    private var lastX = 0.0f

    /**
     * Drag positions keep a 0.5 offset, but the release index below uses floor without it.
     */
    suspend fun AwaitPointerEventScope.invoke() {
        val down = awaitFirstDown(requireUnconsumed = false)
        width = size.width.toFloat()
        // A zero width would divide by zero, so return before claiming the pointer or calling
        // onStart.
        if (width <= 0f) return

        val claimId = down.id
        // Another pointer holds the claim, so return without any callback and leave that claim as
        // it is.
        if (state.barClaim.pointerId != null) return
        state.barClaim.pointerId = claimId

        maxValue = (state.priority - 1).toFloat()
        // Example: x = 75, width = 50, startIndex = 2 gives 1.5 + 2 - 0.5 = 3.0, then clamped to
        // [0, priority - 1].
        state.onStart(((down.position.x / width) + startIndex - 0.5f).coerceIn(0f, maxValue))
        lastX = down.position.x
        var handled = false
        try {
            var pressed = false
            while (true) {
                val event = awaitPointerEvent()
                // If the tracked pointer is missing from an event, the loop ends without a release
                // and the gesture is cancelled.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                lastX = change.position.x
                if (!change.pressed) {
                    pressed = true
                    break
                }
                change.consume()
                state.onStop(((change.position.x / width) + startIndex - 0.5f).coerceIn(0f, maxValue))
            }
            // Set before the callbacks so finally does not cancel a gesture that was committed or
            // already cancelled.
            handled = true
            if (pressed) {
                // Example: lastX = 75, width = 50, startIndex = 2 gives 2 + floor(1.5) = 3.
                val idx = (startIndex + kotlin.math.floor(lastX / width).toInt()).coerceIn(0, state.priority - 1)
                state.onReset(idx)
            } else {
                state.onCancel()
            }
        } finally {
            if (!handled) state.onCancel()
            // Clear the claim only if this gesture still owns it.
            if (state.barClaim.pointerId == claimId) state.barClaim.pointerId = null
        }
    }
}
