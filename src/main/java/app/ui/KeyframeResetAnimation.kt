/*
 * When the flag is true, resets the rotation and plays the reset keyframes, ending at zero.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes

suspend fun KeyframeResetAnimation(animatableFloat: Boolean, rotation: Animatable<Float, AnimationVector1D>): Unit {
    if (!animatableFloat) return
    // Snapping first makes every run start from zero.
    rotation.snapTo(0f)
    rotation.animateTo(0f, keyframes(ResetKeyframes.INSTANCE))
}
