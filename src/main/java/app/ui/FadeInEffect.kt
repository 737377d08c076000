/*
 * Brings an alpha value to full opacity and then sets the shared visibility flag, fading in only
 * when entry animation is requested and the content has not yet been shown.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

suspend fun FadeInEffect(animateOnEnter: Boolean, alpha: Animatable<Float, AnimationVector1D>, visibleState: MutableState<Boolean>) {
        
        // Плавное появление
        if (animateOnEnter && !visibleState.value) {
            // Ждем один кадр
            withFrameNanos { }
            // Linear 700 ms ramp; if the coroutine is cancelled mid-fade, the flag below stays
            // false.
            alpha.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 700, easing = LinearEasing)
            )
            visibleState.value = true
        } else {
            alpha.snapTo(1f)
            visibleState.value = true
        }
    }
