/*
 * Animates the given fade value linearly from its current value to 1.0 over 700 ms, suspending
 * until the animation ends or is cancelled.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

class FadeInAnimationJob(
    private val fade: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke() {
        fade.animateTo(targetValue = 1.0f, animationSpec = tween(durationMillis = 700, easing = LinearEasing))
    }
}
