package app.ui

/** How a server page is shown: a bottom sheet, a half-height sheet or full screen. */
enum class LinkType(val value: String) {
    SHEET("sheet"),
    HALF("half"),
    FULLSCREEN("full");

    companion object {
        /** The style named by [value]; anything else is a sheet. */
        @JvmStatic
        fun parse(value: String?): LinkType =
            entries.firstOrNull { it.value == value?.trim()?.lowercase() } ?: SHEET
    }
}
