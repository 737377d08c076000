/*
 * Animates the swipe-dismiss progress to a value using the state's fling spring.
 */
package app.ui

suspend fun animateToValue(state: SwipeDismissState, value: Float) {
    state.progressAnimatable.animateTo(value, state.flingSpring)
}
