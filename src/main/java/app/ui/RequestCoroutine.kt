/*
 * Adapts a command run to the suspend (CoroutineScope) -> Unit type so it can be passed directly
 * as a coroutine block; the scope argument is ignored.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope

class RequestCoroutine(
    private val activity: FragmentActivity,
    private val source: UiAction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        CommandExecutor.executeCommand(activity, source)
    }
}
