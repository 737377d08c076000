package app.ui

/** An event for the home screen to show or act on (the view model's errorEvent). */
sealed interface LinkEvent

/** The home card's "activate" tap: opens the payment screen. */
object ActivateTap : LinkEvent

/** An event already acted on. */
object AcceptAction : LinkEvent

/** The VPN switch was tapped without a subscription: the config's vpn_tap action, else payment. */
object ConnectAction : LinkEvent

/** A link to open outside the app. */
data class OpenLink(val url: String) : LinkEvent

/** The result of checking the subscription with the server. */
enum class LicenseStatus { ACTIVE, EXPIRED, NETWORK_ERROR }

/** The connect stage the home screen shows while connecting; NONE once there is none. */
enum class ConnectStage { NONE }

/** Where a connection that carries no traffic fails: on this device or on the server. */
enum class DisconnectSide { DEVICE, SERVER }
