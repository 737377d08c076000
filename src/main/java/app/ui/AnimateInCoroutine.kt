/*
 * Suspending block that animates the owner's animatable to 1f with the owner's spec.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

private class AnimateInCoroutine(
    private val owner: OffsetAnimationState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.animatable.animateTo(1f, owner.spec)
    }
}
