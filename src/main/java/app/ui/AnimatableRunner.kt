package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Suspends for as long as pulse() runs on the given animatable.
 */
suspend fun runAnimatable(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.pulse()
}
