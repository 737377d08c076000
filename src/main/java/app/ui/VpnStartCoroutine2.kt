/*
 * Suspending block that passes the owner's activity and the UiAction to
 * CommandExecutor.executeCommand.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

internal class VpnStartCoroutine2(
    private val owner: MainNavigator,
    private val config: UiAction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CommandExecutor.executeCommand(owner.activity, config)
    }
}
