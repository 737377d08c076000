package app.ui

import androidx.fragment.app.FragmentActivity

/** The app's screens that the config may serve as web pages ("screen_pages"), and how they are opened. */
object LinkCodes {
    /** Screens a page can stand in for. */
    @JvmField
    val screenNames: Set<String> = UiAction.screenNames.filterIsInstance<String>().toSet()

    /** The screen key a name or one of its aliases stands for. */
    @JvmStatic
    fun toScreenKey(name: String): String = DeepLinkParser.ACTION_ALIASES[name] as String? ?: name

    /** The e-mail sheet's target that a screen name of a link stands for. */
    @JvmStatic
    fun resolve(screen: String?): String? = screen?.let { toScreenKey(it) }?.takeIf { it in screenNames }

    /**
     * Opens the config's page for [screen] with [params]; false when the config serves none or
     * is restricted.
     */
    @JvmStatic
    fun openScreen(activity: FragmentActivity, screen: String, params: Map<String, String>, tag: String): Boolean {
        if (ConfigHolder.isRestricted()) return false
        val key = toScreenKey(screen)
        val source = PaymentPageState(key, params)
        val links = ConfigHolder.linksFor(source)
        if (links.isEmpty()) return false
        val kind = ConfigHolder.holderFor(ConfigHolder.config)?.linksByScreen?.value?.get(key)?.kind
        return PaymentLaunchArgs.openPage(activity, PaymentLaunchArgs(links, LinkType.parse(kind), source, tag))
    }

    /** Opens the config's page for [screen], else runs [fallback]. */
    @JvmStatic
    fun requestScreen(activity: FragmentActivity, screen: String, tag: String, fallback: () -> Unit) {
        if (!openScreen(activity, screen, emptyMap(), tag)) fallback()
    }

    /**
     * Opens an e-mail link [code]: through the config's e-mail page when [viaPage], else in the
     * e-mail sheet. False when neither is available.
     */
    @JvmStatic
    fun tryOpen(activity: FragmentActivity, code: String, viaPage: Boolean): Boolean =
        if (viaPage) openScreen(activity, "email", ScreenRegistry.paramsFor("link", code, false), "link")
        else EmailSaveSheet.openWithCode(activity, code)
}

/** Parameters and targets of the screens that e-mail links and commands open. */
object ScreenRegistry {
    /** The profile target an e-mail link code points at. */
    @JvmStatic
    fun targetFor(code: String?): String? = ProfileIds.normalize(code)

    /** A screen's page parameters: its mode and the link code, when given. */
    @JvmStatic
    fun paramsFor(mode: String?, code: String?, restore: Boolean): Map<String, String> = buildMap {
        mode?.let { put("mode", it) }
        code?.let { put("code", it) }
        if (restore) put("restore", "1")
    }
}

/** What happens to an e-mail link code: handed to the open e-mail sheet, or opened anew. */
enum class EmailSaveResult { DELIVER, OPEN_WINDOW }
