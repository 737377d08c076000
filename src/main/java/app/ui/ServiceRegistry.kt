package app.ui

import android.os.SystemClock
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.R

/**
 * Каталог сервисов «минуя VPN». У каждого сервиса есть ключ, название, подпись,
 * иконка, цвет бренда, необязательный файл со списком доменов ([CatalogService.bypassFile])
 * и базовый набор доменов ([CatalogService.domains]).
 *
 * Здесь же хранится кэш списков доменов по ключам сервисов (в памяти и на диске).
 */
object ServiceRegistry {
    /**
     * Instagram and WhatsApp share "meta", so both map to the same list file. A domain may appear
     * in several services (gstatic.com in YouTube and Google); resolveDomains drops such repeats.
     */
    val services = listOf(
        CatalogService(
            id = "youtube", title = "YouTube", subtitle = "Видео и стримы",
            iconRes = R.drawable.ic_svc_youtube, brandColor = 0xFFFF0000, bypassFile = "youtube.txt",
            domains = listOf(
                "youtube.com", "youtu.be",
                "ytimg.com", "googlevideo.com", "ggpht.com",
                "youtube-nocookie.com", "youtubei.googleapis.com",
                "jnn-pa.googleapis.com",
                "gstatic.com", "gvt1.com", "gvt2.com",
            ),
        ),
        // Instagram и WhatsApp делят один файл meta.txt и общую группу "meta".
        CatalogService(
            id = "instagram", title = "Instagram", subtitle = "Instagram, Facebook",
            iconRes = R.drawable.ic_svc_instagram, brandColor = 0xFFE1306C, bypassFile = "meta.txt",
            domains = listOf(
                "instagram.com", "cdninstagram.com", "fbcdn.net", "facebook.com", "fbsbx.com",
                "instagr.am", "ig.me", "facebook.net", "fb.com", "fb.me", "threads.net",
            ),
            embedded = "meta",
        ),
        CatalogService(
            id = "whatsapp", title = "WhatsApp", subtitle = "Звонки и сообщения",
            iconRes = R.drawable.ic_svc_whatsapp, brandColor = 0xFF25D366, bypassFile = "meta.txt",
            domains = listOf("whatsapp.com", "whatsapp.net", "wa.me"),
            embedded = "meta",
        ),
        CatalogService(
            id = "telegram", title = "Telegram", subtitle = "Каналы, звонки, медиа",
            iconRes = R.drawable.ic_svc_telegram, brandColor = 0xFF229ED9, bypassFile = "telegram.txt",
            domains = listOf(
                "telegram.org", "telegram.me", "t.me", "telegra.ph", "telesco.pe",
                "telegram.dog", "cdn-telegram.org", "tdesktop.com", "fragment.com",
            ),
        ),
        CatalogService(
            id = "tiktok", title = "TikTok", subtitle = "Короткие видео",
            iconRes = R.drawable.ic_svc_tiktok, brandColor = 0xFF111111, bypassFile = "tiktok.txt",
            domains = listOf(
                "tiktok.com", "tiktokcdn.com", "tiktokv.com", "tiktokcdn-us.com", "tiktokcdn-eu.com",
                "tiktokcdn-in.com", "ibyteimg.com", "byteimg.com", "byteoversea.com",
                "byteoversea.net", "ibytedtos.com", "ipstatp.com", "muscdn.com", "musical.ly",
                "tik-tokapi.com", "bytefcdn-oversea.com", "bytefcdn-ttpeu.com",
                "bytedance.com", "pstatp.com", "sgpstatp.com", "ttwstatic.com", "ttlivecdn.com",
            ),
        ),
        CatalogService(
            id = "discord", title = "Discord", subtitle = "Голос и сообщества",
            iconRes = R.drawable.ic_svc_discord, brandColor = 0xFF5865F2, bypassFile = "discord.txt",
            domains = listOf(
                "discord.com", "discordapp.com", "discordapp.net", "discord.gg", "discord.media", "discordcdn.com",
                "discordsays.com", "dis.gd", "discordstatus.com", "discord.app", "discord.co",
            ),
        ),
        CatalogService(
            id = "google", title = "Google", subtitle = "Поиск, Карты, Gmail",
            iconRes = R.drawable.ic_svc_google, brandColor = 0xFF4285F4, bypassFile = "google.txt",
            domains = listOf(
                "google.com", "gstatic.com", "googleapis.com", "googleusercontent.com",
            ),
        ),
        // У нейросетей файла со списком нет — только базовый набор доменов.
        CatalogService(
            id = "chatgpt", title = "ChatGPT", subtitle = "Нейросеть",
            iconRes = R.drawable.ic_svc_chatgpt, brandColor = 0xFF10A37F,
            domains = listOf(
                "chatgpt.com", "openai.com", "oaistatic.com", "oaiusercontent.com", "sora.com",
                "chat.com", "cdn.openai.com", "api.openai.com", "auth0.openai.com", "auth.openai.com",
                "platform.openai.com", "featureassets.org", "oaidalleapiprodscus.blob.core.windows.net",
            ),
        ),
        CatalogService(
            id = "claude", title = "Claude", subtitle = "Нейросеть",
            iconRes = R.drawable.ic_svc_claude, brandColor = 0xFFD97757,
            domains = listOf(
                "claude.ai", "anthropic.com", "claude.com", "claudeusercontent.com", "anthropic.dev",
            ),
        ),
        CatalogService(
            id = "deepseek", title = "DeepSeek", subtitle = "Нейросеть",
            iconRes = R.drawable.ic_svc_deepseek, brandColor = 0xFF4D6BFE,
            domains = listOf("deepseek.com", "deepseekv3.com", "deepseek.ai"),
        ),
    )

    /** One service-list apply at a time. */
    val mutex = Mutex()

    /** Кэш доменов по ключу сервиса: загруженный список и время загрузки. */
    val cacheByKey = ConcurrentHashMap<String, CachedPages>()

    /** Прочитать закэшированный список сервиса с диска; null, если файла нет или он пуст. */
    fun readServiceCache(dir: File, cacheKey: String): String? {
        // The path is dir/services_cache/<cacheKey>.txt. A zero-length file is treated the same as
        // a missing one.
        val f = File(File(dir, "services_cache"), "$cacheKey.txt")
        return if (f.exists() && f.length() > 0) f.readText() else null
    }

    /**
     * Объединённый список доменов для сервисов [keys]. Сервисы, у которых нет записи
     * в кэше моложе 10 минут, сначала догружаются (не больше 8 секунд на всё).
     */
    suspend fun resolveDomains(keys: ArrayList<String>): List<String> {
        // Duplicate keys are dropped first, so each service is checked and fetched once.
        val unique = keys.distinct()
        if (unique.isEmpty()) return emptyList()
        // elapsedRealtime is monotonic, so changing the wall clock cannot make an entry look fresh
        // or stale.
        val now = SystemClock.elapsedRealtime()
        val stale = unique.filter { key ->
            val cached = cacheByKey[key]
            // 600_000 ms is 10 minutes. An entry fetched at t=0 is reused until t=599_999 and
            // counts as stale from t=600_000. A key with no entry is always stale.
            !(cached != null && now - cached.fetchedAt < 600_000L)
        }
        if (stale.isNotEmpty()) {
            // Не больше 8 загрузок одновременно.
            val semaphore = Semaphore(8)
            // Hitting the 8-second limit is not an error. Whatever reached cacheByKey by then is
            // used, and keys still without an entry add no domains.
            withTimeoutOrNull(8000L) { fetchServiceDomains(stale, semaphore) }
        }
        // LinkedHashSet keeps the first occurrence in key order and drops repeats. For example,
        // keys [youtube, google] yield gstatic.com once, in YouTube's position.
        val result = LinkedHashSet<String>()
        for (key in unique) {
            val domains = cacheByKey[key]?.domains
            if (domains != null) result.addAll(domains)
        }
        return result.toList()
    }

    /** Записать файл кэша через `.tmp`; если переименовать не удалось — копированием. */
    fun writeCacheFile(fileName: String, cacheDir: File, content: String) {
        // Writing to a separate .tmp file first means a failed write leaves the previous cache
        // file untouched.
        val tmp = File(cacheDir, "$fileName.tmp")
        tmp.writeText(content)
        // renameTo reports failure by returning false rather than throwing. In that case the
        // content is copied over the target and the temp file is removed.
        if (!tmp.renameTo(File(cacheDir, fileName))) {
            tmp.copyTo(File(cacheDir, fileName), overwrite = true)
            tmp.delete()
        }
    }

    /** Сервис по ключу [key] (или null если не найден). */
    fun findService(key: String): CatalogService? = services.find { it.id == key }

    /** Drawable-иконка сервиса по [key]. */
    fun iconFor(key: String): Int = findService(key)?.iconRes ?: R.drawable.ic_tab_mode

    /** Loads the domain lists of [keys] into [cacheByKey], at most as many at once as [semaphore] allows. */
    suspend fun fetchServiceDomains(keys: List<String>, semaphore: Semaphore) = coroutineScope {
        for (key in keys) launch { PageFetchTask(semaphore, key).run() }
    }

    /** Addresses of [domains] as /32 routes, for the services the tunnel watches. */
    suspend fun prefetchServices(domains: List<String>): List<String> = withContext(Dispatchers.IO) {
        domains.distinct().flatMap { domain ->
            runCatching { java.net.InetAddress.getAllByName(domain).toList() }.getOrDefault(emptyList())
                .filterIsInstance<java.net.Inet4Address>().map { it.hostAddress + "/32" }
        }.distinct()
    }
}

/** A service of the catalogue: its key, texts, icon, brand colour, list file and base domains. */
data class CatalogService(
    val id: String,
    val title: String,
    val subtitle: String,
    val iconRes: Int,
    val brandColor: Long,
    val bypassFile: String? = null,
    val domains: List<String> = emptyList(),
    val embedded: String? = null,
)

/** A service's loaded domain list and when it was loaded (elapsed realtime). */
data class CachedPages(val domains: List<String>, val fetchedAt: Long)

/** The domains of service [key]: its synced list file when there is one, else the catalogue's. */
internal fun fetchPages(key: String): List<String>? {
    val cached = ServiceRegistry.readServiceCache(AppContext.get().filesDir, key)
    return cached?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() } ?: ServiceRegistry.findService(key)?.domains
}
