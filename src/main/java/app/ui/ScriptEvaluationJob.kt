/*
 * Runs a command started from the web sheet and reports the outcome back into the page as
 * JavaScript. evaluateScript executes the command, clears the sheet's redirectPending flag and,
 * for a successful LinkRoute, records its url. It then builds a result script from scriptAction,
 * the status and the ok flag, but only while the sheet is still added and its isTrustedPage check
 * passes. ScriptEvaluationJob holds these arguments as a suspend function of a CoroutineScope, so
 * it can be launched directly.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope

internal suspend fun evaluateScript(activity: FragmentActivity, command: UiAction, owner: WebPageSheet, scriptAction: String) {
    val commandResult = CommandExecutor.executeCommand(activity, command)
    owner.redirectPending = false
    if (commandResult.ok && command is LinkRoute) {
        owner.noteExternalUrl(command.url)
    }
    if (owner.isAdded && owner.isTrustedPage()) {
        owner.webView?.evaluateJavascript(
            DeepLinkParser.buildResultScript(
                scriptAction,
                commandResult.status,
                commandResult.ok
            ), null
        )
    }
}

/** The in-page command job a page's command link starts; see evaluateScript. */
class ScriptEvaluationJob(
    private val activity: FragmentActivity,
    private val command: UiAction,
    private val owner: WebPageSheet,
    private val scriptAction: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = evaluateScript(activity, command, owner, scriptAction)
}
