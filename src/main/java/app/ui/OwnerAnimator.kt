package app.ui

/**
 * Animates the owner's scale to 1 with its bounce spring.
 */
class OwnerAnimator(
    private val owner: SwipeDismissState<Unit>,
) {
    suspend fun animateIn() {
        // Suspends until the spring settles; a newer animateTo on it cancels this one.
        owner.scaleAnimatable.animateTo(targetValue = 1f, animationSpec = owner.bounceSpring)
    }
}
