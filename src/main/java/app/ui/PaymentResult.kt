package app.ui

import android.content.Context
import org.json.JSONObject

/**
 * Two things a page sheet keeps about itself: where it was opened from (the subclasses below the
 * result states, stored as the sheet's "source" argument) and what its closing hands back
 * ([NONE], [LEFT], [CLOSED], [PENDING]).
 */
sealed class PaymentResult {
    /** The parts stored in the "source" argument; WebPageSheet.source reads them back. */
    open fun parts(): ArrayList<String> = arrayListOf("named", "page")

    /** A short label for logs, such as "page:offer" or "launch". */
    fun describe(): String = parts().filter { it.isNotEmpty() }.joinToString(":")

    /** Nothing to hand back. */
    object NONE : PaymentResult()

    /** The user left the page for a screen of the app. */
    object LEFT : PaymentResult()

    /** The page closed after its payment snapshot was saved. */
    object CLOSED : PaymentResult()

    /** The page asked for [flowConfig] to run once the sheet has closed. */
    class PENDING(@JvmField val flowConfig: UiAction) : PaymentResult()
}

/** The launch page that the config shows on its own. */
object LaunchSource : PaymentResult() {
    override fun parts() = arrayListOf("launch")
}

/** A page opened by a named caller, such as "command" or "debug". */
data class NamedSource(@JvmField val name: String) : PaymentResult() {
    override fun parts() = arrayListOf("named", name)
}

/** A page opened from a config row on the home screen or the profile. */
data class RowSource(@JvmField val rowId: String, @JvmField val fromHome: Boolean) : PaymentResult() {
    override fun parts() = arrayListOf("row", rowId, if (fromHome) "1" else "0")
}

/** A page of the config's page list, with its optional argument. */
data class PageSource(@JvmField val pageId: String, @JvmField val arg: String?) : PaymentResult() {
    override fun parts() = arrayListOf("page", pageId, arg ?: "")

    companion object {
        /** When each launch page was last shown, in seconds, by id. */
        @JvmStatic
        fun loadShownTimes(context: Context): Map<String, Double> {
            val raw = context.getSharedPreferences("launch_page", 0).getString("shown_at", null) ?: return emptyMap()
            return runCatching {
                val json = JSONObject(raw)
                json.keys().asSequence().associateWith { json.getDouble(it) }
            }.getOrDefault(emptyMap())
        }
    }
}

/** The profile page, opened for a target of the profile. */
data class ProfilePageSource(@JvmField val target: String?) : PaymentResult() {
    override fun parts() = arrayListOf("profile_page", target ?: "")
}

/** A screen that the config serves as a page, with its parameters. */
data class PaymentPageState(@JvmField val screen: String, @JvmField val params: Map<String, String>) : PaymentResult() {
    /** The app's own screen to fall back on when the page can't be shown. */
    val fallback: String? get() = screen.takeIf { it in LinkCodes.screenNames }

    override fun parts() = arrayListOf("screen", screen).apply { params.forEach { (k, v) -> add(k); add(v) } }
}

/** Ids of profile targets as the profile page source stores them. */
object ProfileIds {
    /** A trimmed id, or null for a blank one. */
    @JvmStatic
    fun normalize(id: String?): String? = id?.trim()?.takeIf { it.isNotEmpty() }
}
