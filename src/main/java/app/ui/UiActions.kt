package app.ui

/** A web page the config or a page command opens in the app's page sheet, shown in [link] style. */
data class WebRoute(@JvmField val url: String, @JvmField val link: LinkType) : UiAction()

/** A link opened outside the app. */
data class LinkRoute(@JvmField val url: String) : UiAction()

/** Reloads the server-driven UI and its config. */
object RefreshRoute : UiAction()

/** Shows [text] as a toast. */
data class ToastMessage(@JvmField val text: String) : UiAction()

/** Asks for the notification permission. */
object PushRoute : UiAction()

/** Opens the app's system settings. */
object SettingsRoute : UiAction()

/** A home-screen VPN action such as "reconnect" or "server_change". */
data class HomeRoute(@JvmField val name: String) : UiAction()

/** The page reports a finished payment and closes. */
object CloseCheckout : UiAction()

/** Turns the page's keep-open guard on or off. */
data class ReportCommand(@JvmField val keepOpen: Boolean) : UiAction()
