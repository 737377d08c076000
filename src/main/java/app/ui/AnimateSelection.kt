/*
 * Settles the animatable with snapToStateValue, then tweens it over 360 ms to the from index and
 * then to the to index, unless the item at from is moving.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun animateSelection(
    from: Int,
    to: Int,
    animatable: Animatable<Float, AnimationVector1D>,
    isMoving: (Any?) -> Boolean,
    items: List<Any?>,
    pendingIndex: MutableState<Int?>?,
) {
    snapToStateValue(animatable, pendingIndex)
    if (from == to) {
        animatable.animateTo(from.toFloat(), tween(durationMillis = 360))
        return
    }
    animatable.animateTo(from.toFloat(), tween(durationMillis = 360))
    // Throws if from lies outside items.
    val item = items[from]
    if (!isMoving(item)) {
        animatable.animateTo(to.toFloat(), tween(durationMillis = 360))
    }
}
