package app.ui

/** What a config row or button does when tapped. */
sealed class ActionTarget

/** Opens a web page in the page sheet, in [link] style. */
data class WebModalAction(@JvmField val url: String, @JvmField val link: LinkType) : ActionTarget()

/** Opens one of the app's screens. */
data class ScreenAction(@JvmField val screenName: String) : ActionTarget()

/** Opens a link outside the app. */
data class LinkAction(@JvmField val url: String) : ActionTarget()

/** Runs a page command. */
data class CommandAction(@JvmField val command: UiAction) : ActionTarget()

/** Where a config row sits. */
enum class ScreenSource { HOME, PROFILE }

/** Which row actions may run now. */
object ActionPolicy {
    /** Screens and commands follow CommandExecutor's rules; web pages need an unrestricted config. */
    fun allows(action: ActionTarget, source: ScreenSource?): Boolean = when (action) {
        is ScreenAction -> CommandExecutor.requiresUpsell(action.screenName)
        is CommandAction -> CommandExecutor.isCommandAllowed(action.command)
        is WebModalAction -> !ConfigHolder.isRestricted()
        is LinkAction -> true
    }
}
