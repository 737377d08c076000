package app.ui

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import ru.telviren.android.api.models.DependConfig
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.api.models.SubPanel

/**
 * The remote configuration as last loaded from the server's /main reply, with the parts of it that
 * the server-driven screens read, and the listeners that run once a config has been applied.
 */
object ConfigHolder {
    @JvmField
    @Volatile
    var config: MainConfig? = null

    @JvmField
    @Volatile
    var dependConfig: DependConfig? = null

    @JvmField
    @Volatile
    var subPanel: SubPanel? = null

    /** Run on the main thread each time a config has been applied. */
    @JvmField val listeners = CopyOnWriteArrayList<() -> Unit>()

    /** Runs when a push asks for the config to be refreshed. */
    @JvmField
    @Volatile
    var activeCallback: (() -> Unit)? = null

    @Volatile
    private var loaded = false

    @Volatile
    private var entry: ConfigEntry? = null

    @JvmStatic
    fun setLoaded(value: Boolean) {
        loaded = value
    }

    @JvmStatic
    fun isLoaded(): Boolean = loaded

    /** Suspends until the next config has been applied; true then. */
    suspend fun load(): Boolean = kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        val once = object : () -> Unit {
            override fun invoke() {
                listeners.remove(this)
                if (continuation.isActive) continuation.resume(true) {}
            }
        }
        listeners.add(once)
        continuation.invokeOnCancellation { listeners.remove(once) }
    }

    /** The server's "ccept" flag. */
    @JvmStatic
    fun isActive(): Boolean = config?.isActive == true

    /** While the server's flag is set, server pages and offers are not shown. */
    @JvmStatic
    fun isRestricted(): Boolean = isActive()

    /** The parsed server-driven parts of [config], built once per config. */
    @JvmStatic
    fun holderFor(config: MainConfig?): ConfigEntry? {
        if (config == null) return null
        entry?.takeIf { it.config === config }?.let { return it }
        return ConfigEntry(config).also { entry = it }
    }

    /** The URLs to try, in order, for the page that [source] names. */
    @JvmStatic
    fun linksFor(source: PaymentResult): List<String> {
        val holder = holderFor(config) ?: return emptyList()
        val links = when (source) {
            is PageSource -> holder.screens.value[source.pageId]?.allLinks().orEmpty().map { withArg(it, source.arg) }
            is ProfilePageSource -> holder.linkConfigs.value?.allLinks().orEmpty().map { withArg(it, source.target) }
            is PaymentPageState -> holder.linksByScreen.value[source.screen]?.allLinks().orEmpty()
            else -> emptyList()
        }
        return links.mapNotNull { DeepLinkParser.sanitizeUrl(it) }.distinct()
    }

    private fun withArg(url: String, arg: String?): String =
        if (arg.isNullOrEmpty()) url else url + (if ('?' in url) "&" else "?") + "arg=" + java.net.URLEncoder.encode(arg, "UTF-8")

    /** A text of the config's interface texts, else [fallback]. */
    @JvmStatic
    fun localized(key: String, fallback: String): String = ConfigStore.getConfigValue(key, fallback)

    /** The title and message the config gives for an operation's error. */
    @JvmStatic
    fun errorTexts(key: String): ErrorTexts {
        val texts = config?.operationTexts as? JsonObject
        val item = texts?.get(key) as? JsonObject
        return ErrorTexts(
            (item?.get("title") as? JsonPrimitive)?.contentOrNull,
            (item?.get("message") as? JsonPrimitive)?.contentOrNull,
            (item?.get("code_format") as? JsonPrimitive)?.contentOrNull,
        )
    }
}

/** The title and message configured for an error. */
data class ErrorTexts(val title: String?, val message: String?, val codeTemplate: String? = null)

/** The server-driven parts of one config, each parsed on first use. */
class ConfigEntry(val config: MainConfig) {
    /** The config's pages by id ("pages"). */
    val screens: Lazy<Map<String, LinkConfig>> = lazy { decodeMap(config.pages) }

    /** Pages that stand in for the app's screens, by screen name ("screen_pages"). */
    val linksByScreen: Lazy<Map<String, LinkConfig>> = lazy { decodeMap(config.screenPages) }

    /** The profile page ("profile_page"). */
    val linkConfigs: Lazy<LinkConfig?> = lazy { decode(LinkConfig.serializer(), config.profilePage) }

    /** The page shown on its own after start ("launch_page"). */
    val autoShow: Lazy<AutoShowConfig?> = lazy { decode(AutoShowConfig.serializer(), config.launchPage) }

    /** The profile's header, rows and texts ("profile_ui"). */
    val profileUi: Lazy<ProfileUi?> = lazy { ProfileUiParser.parse(config.profileUi) }

    private fun decodeMap(element: JsonElement?): Map<String, LinkConfig> =
        (element as? JsonObject)?.mapNotNull { (key, value) -> decode(LinkConfig.serializer(), value)?.let { key to it } }?.toMap().orEmpty()

    private fun <T> decode(serializer: kotlinx.serialization.KSerializer<T>, element: JsonElement?): T? =
        element?.let { runCatching { json.decodeFromJsonElement(serializer, it) }.getOrNull() }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
    }
}

/** A server page: its link or links and how it is shown. */
@Serializable
data class LinkConfig(
    val link: String? = null,
    val links: List<String> = emptyList(),
    val kind: String? = null,
) {
    fun allLinks(): List<String> = listOfNotNull(link) + links
}

/** The launch page: which page, how often and after what delay it is shown. */
@Serializable
data class AutoShowConfig(
    @SerialName("id") val key: String? = null,
    @SerialName("url") val target: String? = null,
    val links: List<String> = emptyList(),
    @SerialName("interval_hours") val intervalHours: Double? = null,
    @SerialName("delay_seconds") val delaySeconds: Double? = null,
    val kind: String? = null,
)

/** Reads the config's "profile_ui" block. */
object ProfileUiParser {
    @JvmStatic
    fun parse(element: JsonElement?): ProfileUi? {
        val obj = element as? JsonObject ?: return null
        fun strings(key: String) = (obj[key] as? JsonObject)?.mapValues { (it.value as? JsonPrimitive)?.contentOrNull }?.filterValues { it != null }
        val header = (obj["header"] as? JsonObject)?.let { h ->
            fun text(key: String) = (h[key] as? JsonPrimitive)?.contentOrNull
            HeaderConfig(
                text("title"), text("subtitle"), text("avatar"), actionFields(h),
            )
        }
        return ProfileUi(
            header,
            (obj["builtin"] as? JsonObject)?.toMap(),
            (obj["sections"] as? JsonObject)?.toMap(),
            (obj["sections_order"] as? kotlinx.serialization.json.JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull },
            strings("texts"),
        )
    }

    /** The action keys of a config object: function, link, web_style, screen, command and alt. */
    @JvmStatic
    fun actionFields(obj: JsonObject): ActionFields {
        fun text(key: String) = (obj[key] as? JsonPrimitive)?.contentOrNull
        return ActionFields(
            text("function"), text("link"), text("web_style"), text("screen"), text("command"),
            (obj["alt"] as? kotlinx.serialization.json.JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull },
        )
    }
}
