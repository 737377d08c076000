package app.ui

/** A launch page planned for showing: its id, the URL shown, its style, the delay and the other URLs to try. */
data class PlanSelection(
    @JvmField val id: String,
    @JvmField val url: String,
    @JvmField val style: LinkType,
    @JvmField val delay: Long,
    @JvmField val fallbackUrls: List<String>,
)
