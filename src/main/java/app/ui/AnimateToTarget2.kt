package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun animateToTarget(
    animatable: Animatable<Float, AnimationVector1D>,
    targetValue: Int,
    state: MutableState<Boolean>,
) {
    // Suspends for the 360 ms tween; a newer animation on the same Animatable cancels it.
    animatable.snapToStateValue(state)
    animatable.animateTo(
        targetValue.toFloat(),
        animationSpec = tween(360),
    )
}
