/*
 * Shifts an animatable's current value by the offset's x, snapping to it at once with no
 * animation.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset

private suspend fun animateOffsetX(offsetAnimatable: Animatable<Float, *>, currentOffset: Offset) {
    val startValue = offsetAnimatable.value
    val currentOffsetValue = currentOffset.x
    offsetAnimatable.snapTo(startValue + currentOffsetValue)
}
