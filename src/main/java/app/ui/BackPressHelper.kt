package app.ui

/** Where the mode screen comes from. */
object BackPressHelper {
    /** Whether the config serves its own page for the mode screen, which then opens first. */
    @JvmStatic
    val modeRoutingEnabled: Boolean
        get() = ConfigHolder.holderFor(ConfigHolder.config)?.linksByScreen?.value?.containsKey("mode") == true

    /** Whether the mode screen may be opened by a page command. */
    @JvmStatic
    val modeAvailable: Boolean
        get() = !ConfigHolder.isRestricted()
}
