/*
 * Animates a SwipeDismissState's alpha back to 1 using its reset spring.
 */
package app.ui

internal suspend fun fadeInCoroutine(holder: SwipeDismissState) {
    holder.alphaAnimatable.animateTo(1f, holder.resetSpring)
}
