package app.ui

/** A navigation action waiting for MainActivity, such as a link opened while the app was closed. */
object JobKey {
    @JvmField
    val lock = Any()

    /** The route and its SystemClock.elapsedRealtime arrival time; read and cleared under [lock]. */
    @JvmField
    var pendingInboxAction: Pair<NavigationRoute, Long>? = null
}
