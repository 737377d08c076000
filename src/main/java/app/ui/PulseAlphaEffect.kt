/*
 * Plays a brief faint flash on an alpha value, if animateOn is true, suspending until the whole
 * keyframe run ends.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.keyframes

suspend fun PulseAlphaEffect(animateOn: Boolean, alpha: Animatable<Float, AnimationVector1D>) {
        if (!animateOn) return
        alpha.snapTo(0f)
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = keyframes {
                // Rises to 0.2 by 250 ms, holds until 380 ms, and is back to 0 at 450 ms, then
                // stays at 0 until 2500 ms.
                durationMillis = 2500
                0.2f at 250 using LinearEasing
                0.2f at 380 using LinearEasing
                0.0f at 450 using LinearEasing
            }
        )
    }
