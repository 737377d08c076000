/*
 * Suspends the caller while the state's animatable springs to its target value; the scope argument
 * goes unused.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

private class AnimateOffsetCoroutine(
    private val state: OffsetAnimationState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.animatable.animateTo(targetValue = state.target, animationSpec = state.spring)
    }
}
