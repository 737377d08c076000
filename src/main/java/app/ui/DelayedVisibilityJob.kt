/*
 * Runs as a suspend job that drives a visibility flag from a count. A positive count shows it at
 * once. Otherwise it waits 450 ms and hides it, but only if it was recently visible, has non-blank
 * content, and neither the captured success flag nor the live message-success state is set.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedVisibilityJob(
    visibleCount: Int,
    visibleNonBlank: Boolean,
    isSuccess: Boolean,
    val recentlyVisible: MutableState<Boolean>,
    val isMessageSuccess: MutableState<Boolean>,
    val visible: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    val visibleCount: Int = visibleCount
    val visibleNonBlank: Boolean = visibleNonBlank
    val isSuccess: Boolean = isSuccess

    override suspend fun invoke(scope: CoroutineScope) {
        if (!(this.visibleCount > 0)) {
            if (this.recentlyVisible.value && this.visibleNonBlank && !this.isSuccess) {
                if (!this.isMessageSuccess.value) {
                    delay(450L)
                    this.visible.value = false
                }
            }
            return
        } else {
            this.visible.value = true
            return
        }
    }
}
