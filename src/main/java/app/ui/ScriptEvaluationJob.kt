package app.ui

import androidx.fragment.app.FragmentActivity

internal suspend fun evaluateScript(activity: FragmentActivity, command: UiAction, owner: WebPageSheet, scriptAction: String) {
    val commandResult = CommandExecutor.executeCommand(activity, command)
    // The pending-reload flag is cleared once the command has finished, whether it succeeded or
    // failed.
    owner.reloadPending = false
    // A navigation is recorded only when the command succeeded.
    if (commandResult.ok && command is NavigationAction) {
        owner.noteNavigation(command.target)
    }
    // The result goes back to the page only while the sheet is attached and the page is trusted.
    if (owner.isAdded && owner.isTrustedPage()) {
        owner.webView?.evaluateJavascript(
            DeepLinkParser.buildResultScript(
                scriptAction,
                commandResult.result,
                commandResult.ok
            ), null
        )
    }
}
