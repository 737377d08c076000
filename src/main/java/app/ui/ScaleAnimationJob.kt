/*
 * Springs the owner's alphaAnimatable to 1.3928572 using the owner's resetSpring, suspending until
 * the spring settles.
 */
package app.ui

class ScaleAnimationJob(
    private val owner: SwipeDismissState
) {
    suspend operator fun invoke() {
        owner.alphaAnimatable.animateTo(
            targetValue = 1.3928572f,
            animationSpec = owner.resetSpring
        )
    }
}
