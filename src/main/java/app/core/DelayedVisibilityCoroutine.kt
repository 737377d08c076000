/*
 * Drives a delayed hide: a positive count marks the element visible, while a count of zero or less
 * sets resultState false after 450 ms, if the element is shown, allowed, not loading and not
 * dismissed.
 */
package app.core

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun delayedVisibility(
    count: Int,
    canShow: Boolean,
    isLoading: Boolean,
    visibleState: MutableState<Boolean>,
    dismissedState: MutableState<Boolean>,
    resultState: MutableState<Boolean>
) {
    if (count > 0) {
        visibleState.value = true
    } else {
        if (visibleState.value && canShow && !isLoading && !dismissedState.value) {
            delay(450)
            resultState.value = false
        }
    }
}
