/*
 * Animates the state's offset animatable to a fixed target value using its settle spring.
 */
package app.ui

internal class AnimateToValueCoroutine(
    private val state: SwipeDismissState,
    private val targetValue: Float,
) {
    suspend fun run() {
        state.offsetAnimatable.animateTo(
            targetValue = targetValue,
            animationSpec = state.settleSpring,
            block = SwipeLambda(state, 2),
        )
    }
}
