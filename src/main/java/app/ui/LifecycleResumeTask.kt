/*
 * Runs the given block under the owner's lifecycle once it is at least RESUMED, and suspends the
 * caller until the block completes.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LifecycleResumeTask(
    private val lifecycleOwner: LifecycleOwner,
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend fun run() {
        lifecycleOwner.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED, block)
    }
}
