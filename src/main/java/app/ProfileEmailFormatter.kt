package app

/** The e-mail shown under the profile tab. */
object ProfileEmailFormatter {
    /** The trimmed address, or null when there is none. */
    fun format(email: String?): String? = email?.trim()?.takeIf { it.isNotEmpty() }
}
