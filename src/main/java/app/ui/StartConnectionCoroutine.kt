/*
 * Runs the command carried by connection against the owner's activity.
 */
package app.ui

internal class StartConnectionCoroutine(
    private val owner: MainNavigator,
    private val connection: VpnUtils
) {
    suspend fun invoke() {
        // Throws ClassCastException when connection is not a CommandAction.
        val command = (connection as CommandAction).command
        CommandExecutor.executeCommand(owner.activity, command)
    }
}
