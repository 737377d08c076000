/*
 * Runs the suspending block through repeatOnLifecycle on the owner's lifecycle with the STARTED
 * state.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

private suspend fun repeatOnLifecycleBlock(
    lifecycleOwner2: LifecycleOwner2,
    block: suspend CoroutineScope.() -> Unit
) {
    val lifecycle: Lifecycle2 = lifecycleOwner2.lifecycle
    repeatOnLifecycle(lifecycle, LifecycleState.STARTED, block)
}
