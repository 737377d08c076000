/*
 * Suspends while springing offsetAnimatable to 1f with the receiver's spring spec.
 */
package app.ui

suspend fun OffsetAnimationState.animateToFullAlpha() {
    offsetAnimatable.animateTo(1f, spring)
}
