package app.ui

/** Runs a page command that came from outside the app. */
data class ScreenRoute3(@JvmField val command: UiAction) : NavigationRoute()

/** An e-mail link code to hand to the e-mail sheet or the link screens. */
data class CodeRoute(@JvmField val code: String) : NavigationRoute()

/** A link to open outside the app. */
data class UrlRoute(@JvmField val url: String) : NavigationRoute()

/** Turns the VPN off. */
object CloseRoute : NavigationRoute()
