/*
 * Suspending callable that springs the owner's animatable to its current targetOffset.
 */
package app.ui

class AnimateToOffsetAction(private val owner: OffsetAnimationState) {
    suspend operator fun invoke() { owner.animatable.animateTo(owner.targetOffset, owner.spring) }
}
