package app.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.contentOrNull
import ru.telviren.android.api.models.EmailConfig
import ru.telviren.android.util.UserKnobs

/** The profile screen's step. */
enum class ProfileStep { IDLE }

/** Which e-mail prompt the profile header offers. */
enum class EmailPromptType { LINK, RESTORE }

/** The share sheet's step: closed, the share choices, or the QR code. */
enum class ShareStep { NONE, OPTIONS, QR }

/** What the profile header and rows show, as SettingsFragment.updateUiState works it out. */
data class ProfileScreenState(
    val email: String?,
    val title: String,
    val subtitle: String?,
    val link: String?,
    val until: String?,
    val showSubscription: Boolean,
    val hasContactLink: Boolean,
    val showEmailActions: Boolean,
    val showSavePrompt: Boolean,
    val showRestorePrompt: Boolean,
    val hasPromo: Boolean,
    val sections: Map<String, List<ServerRow>>,
    val header: ProfileUi?,
)

/** The avatar sheet's state: the photo being cropped, the error shown, and the busy flags. */
class AvatarUploadState {
    val errorText: MutableState<String?> = mutableStateOf(null)
    /** Set from the pick until the cropped photo is uploaded. */
    val isUploading: MutableState<Boolean> = mutableStateOf(false)
    /** Set while a picked photo is decoded. */
    val isBusy: MutableState<Boolean> = mutableStateOf(false)
    val sheetVisible: MutableState<Boolean> = mutableStateOf(false)
    /** The decoded photo waiting in the crop dialog. */
    val pendingBitmap: MutableState<Bitmap?> = mutableStateOf(null)

    /** Set with an error that the app's system settings can mend (the camera permission). */
    val showSettingsLink: MutableState<Boolean> = mutableStateOf(false)

    /** Shows [message] on the sheet, with the link to the app's settings when [settingsLink], and ends the current attempt. */
    @JvmOverloads
    fun showError(message: String, settingsLink: Boolean = false) {
        isUploading.value = false
        isBusy.value = false
        errorText.value = message
        showSettingsLink.value = settingsLink
        sheetVisible.value = true
    }

    companion object {
        @JvmStatic
        fun showError(state: AvatarUploadState, message: String) = state.showError(message)
    }
}

/** Whether this device's address is linked, and a tick bumped on each change. */
object EmailLinkStatus {
    @JvmField val linked = MutableStateFlow(false)
    @JvmField val changes = MutableLiveData<Long>()

    fun set(value: Boolean) {
        linked.value = value
        changes.value = System.currentTimeMillis()
    }
}

/** Whether a code sent by e-mail is still waiting to be entered. */
object EmailCodeState {
    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences("email_code", Context.MODE_PRIVATE)

    @JvmStatic
    fun isPending(context: Context): Boolean = System.currentTimeMillis() < prefs(context).getLong("valid_until", 0L)

    fun markSent(context: Context, validUntil: Long) = prefs(context).edit().putLong("valid_until", validUntil).apply()

    fun clear(context: Context) = prefs(context).edit().remove("valid_until").apply()
}

/** The e-mail state the settings rows read from the config. */
object EmailModels {
    @JvmStatic
    fun fromConfig(config: EmailConfig?): EmailFeatureState =
        if (config == null) EmailFeatureState() else EmailFeatureState(config.emailMasked, config.enabled == true, config.linked == true)
}

/** The e-mail actions the config offers ("actions"). */
@Serializable
data class EmailActions(val items: List<EmailRowModel> = emptyList())

/**
 * One e-mail action: its type ("link", "restore" or "change"), the message shown for others, and
 * the menu of changes ("change", "unlink") the row offers instead.
 */
@Serializable
data class EmailRowModel(
    val type: String? = null,
    val message: String? = null,
    @Serializable(with = Menu2Serializer::class) val menu: Menu2? = null,
)

/** Reads the e-mail row's menu (title, message, cancel, items of action and text) into [Menu2]. */
object Menu2Serializer : KSerializer<Menu2> {
    override val descriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): Menu2 {
        val menu = (decoder as JsonDecoder).decodeJsonElement() as? JsonObject ?: JsonObject(emptyMap())
        fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
        val items = (menu["items"] as? JsonArray).orEmpty().filterIsInstance<JsonObject>()
            .map { MenuItem2(it.text("action").orEmpty(), it.text("text").orEmpty()) }
        return Menu2(menu.text("title"), menu.text("message"), menu.text("cancel"), items)
    }

    override fun serialize(encoder: Encoder, value: Menu2) = (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
        value.title?.let { put("title", it) }
        value.message?.let { put("message", it) }
        value.cancelText?.let { put("cancel", it) }
        put("items", JsonArray(value.items.filterIsInstance<MenuItem2>().map { buildJsonObject { put("action", it.action); put("text", it.text) } }))
    })
}

/**
 * Opens the e-mail sheet an e-mail action asks for, or shows its message. A menu with change or
 * unlink items shows them instead: an unlink first asks for a confirmation alone, else up to two
 * buttons (ProfileActionClickListener) lead to EmailSaveSheet.onItemClick.
 */
class EmailActionClick(private val kind: Int, private val fragment: SettingsFragment, private val row: EmailRowModel) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        val menu = row.menu
        val actions = menu?.items.orEmpty().filterIsInstance<MenuItem2>()
            .filter { (it.action == "change" || it.action == "unlink") && it.text.trim().isNotEmpty() }
        if (actions.isNotEmpty()) {
            if (activity.isFinishing || activity.isDestroyed) return
            val cancel = menu?.cancelText?.trim()?.takeIf { it.isNotEmpty() } ?: "Отмена"
            val title = menu?.title?.trim()?.takeIf { it.isNotEmpty() }
            val message = menu?.message?.trim()?.takeIf { it.isNotEmpty() }
            val first = actions[0]
            if (first.action == "unlink") {
                AlertDialogs.showConfirm(title ?: first.text, message.orEmpty(), first.text, { EmailSaveSheet.onItemClick(activity, first) }, cancel)
                return
            }
            try {
                val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(first.text, ProfileActionClickListener(activity, actions, 0))
                    .setNegativeButton(cancel, null)
                actions.getOrNull(1)?.let { builder.setNeutralButton(it.text, ProfileActionClickListener(activity, it, 1)) }
                builder.show()
            } catch (t: Throwable) {
                t.message
            }
            return
        }
        val purpose = when (row.type) {
            "change" -> ClientInfo.CHANGE
            "link" -> ClientInfo.LINK
            "restore" -> ClientInfo.RESTORE
            else -> null
        }
        if (purpose != null) EmailSaveSheet.open(activity, "settings", purpose)
        else row.message?.let { DialogStageHub.show(DialogState(it)) }
    }
}

/** The config's "profile_rows": rows the profile shows, each in a section. */
object ProfileRows {
    @JvmField val SECTIONS = setOf("top", "middle", "bottom")

    @JvmStatic
    fun build(element: JsonElement?): List<ServerRow> = (element as? JsonArray).orEmpty().mapNotNull { item ->
        val o = item as? JsonObject ?: return@mapNotNull null
        fun text(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
        val id = text("id") ?: return@mapNotNull null
        ServerRow(
            id, text("title"), text("subtitle"), text("value"), text("icon"), text("style"),
            ProfileUiParser.actionFields(o), text("section"),
        )
    }
}

/** The link the share sheet offers: the config's app link, when it is one. */
object LinkUtils {
    @JvmStatic
    fun resolveLink(context: Context, link: String?): String? = link?.trim()?.takeIf { it.startsWith("https://") || it.startsWith("http://") }
}

/** Turns smart mode on (0) or off (1). */
class EmailToggleTask(private val mode: Int, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserKnobs.setRuBypassEnabled(mode == 0)
    }
}

/** Redraws the profile when the avatar's e-mail changes. */
class ProfileStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        snapshotFlow { AvatarManager.getEmail() }.drop(1).collect { fragment.updateUiState() }
}

/** Reads the subscription state again each time the e-mail sheet closes. */
class SubscriptionStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        snapshotFlow { EmailSaveSheet.sheetVisible.value }.drop(1).collect {
            SettingsFragment.refreshState(fragment)
            fragment.updateUiState()
        }
}

/** Redraws the profile when the avatar changes. */
class AvatarStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        snapshotFlow { AvatarManager.getAvatarInfo() }.drop(1).collect { fragment.updateUiState() }
}

/** Follows the smart mode setting. */
class EmailStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        UserKnobs.ruBypassEnabled.collect { fragment.emailEnabled.value = it }
}

/** Shows the smart mode section while the server allows it, and marks the view alive. */
class ViewStateCollector(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.isViewAlive.value = true
        UserKnobs.geopAllowedByBackend.collect { fragment.isContentVisible.value = it == true }
        awaitCancellation()
    }
}
