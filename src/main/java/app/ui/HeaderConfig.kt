package app.ui

/** The profile page's header from the config's "profile_ui": title, subtitle, avatar and the header's action. */
data class HeaderConfig(
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val avatar: String?,
    @JvmField val action: ActionFields,
)
