package app.ui

import androidx.compose.animation.core.Animatable

/** Animates the owner's animatable back to 0 using its spring spec. */
private suspend fun resetAnimationCoroutine(owner: OffsetAnimationState) {
    val animatable = owner.animatable
    // This suspends until the value settles at 0 or another animation takes over.
    animatable.animateTo(0f, owner.spring)
}
