package app.ui

/** What a close link of a page asks for. */
sealed class IntentAction

/** The link is not a command link, or names no command: it only closes the page. */
object IgnoredStoreAction : IntentAction()

/** The link names a command whose parameters are missing or wrong; [action] says which. */
data class UnknownStoreAction(@JvmField val action: String) : IntentAction()

/** Run [command]; [direct] keeps the page open while it runs. */
data class RunStoreCommandResult(@JvmField val command: UiAction, @JvmField val direct: Boolean) : IntentAction()
