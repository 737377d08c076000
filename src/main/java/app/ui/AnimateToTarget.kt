/*
 * Animates the swipe offset to target using the state's own settle spring.
 */
package app.ui

suspend fun animateToTarget(state: SwipeDismissState, target: Float) {
    state.offsetAnimatable.animateTo(target, state.settleSpring)
}
