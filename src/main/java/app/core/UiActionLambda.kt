/*
 * Packs many small UI and serialization callbacks into one class: the caller picks a behaviour
 * with an integer code and supplies two untyped values, which invoke() casts back to the types
 * that behaviour expects. Each branch reads its inputs only from target and argument, so a wrong
 * pairing fails with a ClassCastException when the callback runs, not when it is built. Some
 * branches return a value, such as a serial descriptor, a name map or an offset, and the rest
 * return Unit. Branch 16 builds a new instance with code 1, so one of its dialog buttons reuses
 * the email-action branch.
 */
package app.core

import ru.telviren.android.fragment.TunnelListFragment

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.api.models.AppUpdate
import ru.telviren.android.api.models.EmailSub
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.api.models.Message
import ru.telviren.android.api.models.SupportQuickReply
import ru.telviren.android.compose.TransferViewModel
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.util.AlertManager.DismissedAlert
import java.util.Locale
import kotlin.math.roundToInt

// One callback class for many actions; [kind] selects the action, [target] and [argument] are its captured values.
class UiActionLambda(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Any? {
    // Descriptor factory for the serializer of kotlin.Unit.
    constructor(serializer: ObjectTypeSerializer) : this(10, "kotlin.Unit", serializer)

    /**
     * Branches that produce a result return early, and every other branch falls through to the
     * final Unit.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (target as ToastMessage).action?.invoke()
                (argument as MutableState<Boolean>).value = false
            }
            // Runs the chosen email action for the activity. Branch 16 creates this pairing for
            // its unlink confirmation.
            1 -> EmailFlowLauncher.performAction(target as FragmentActivity, argument as EmailAction)
            2 -> {
                val viewModel = target as EmailLinkViewModel
                val sub = argument as EmailSub
                val token = viewModel.linkToken
                val selected = viewModel.selectedSubId
                // Linking starts only when no subscription is selected yet and a link token
                // exists, so a second tap while a link is under way does nothing.
                if (selected.value == null && !token.isNullOrEmpty()) {
                    val address = sub.id
                    if (!address.isNullOrEmpty() && sub.isActive()) {
                        // Marks the selection and clears any earlier error and result before
                        // launching, so the UI shows a fresh linking state. The request runs in
                        // viewModelScope and is cancelled if the view model is cleared.
                        selected.value = address
                        viewModel.isLinking = true
                        viewModel.linkError = null
                        viewModel.linkResult = null
                        viewModel.viewModelScope.launch {
                            viewModel.linkSubscription(token, address, sub)
                        }
                    }
                }
            }
            3 -> {
                val serializer = target as EnumTypeSerializer
                // An overridden descriptor is returned as is. Otherwise a new enum descriptor,
                // named by argument, is built with one element per enum value, in the order of
                // values.
                var descriptor: SerialDescriptor? = serializer.overriddenDescriptor
                if (descriptor == null) {
                    val values = serializer.values
                    val enumDescriptor = EnumTypeDescriptor(argument as String, values.size)
                    descriptor = enumDescriptor
                    for (entry in values) {
                        enumDescriptor.addElement(entry.name, false)
                    }
                }
                return descriptor
            }
            // Calls the callback only while the boolean state is true. The callback is read from
            // its state at call time, so a newer lambda is picked up.
            4 -> if ((target as State<Boolean>).value) (argument as State<() -> Unit>).value.invoke()
            5 -> {
                val linkedHashMap = LinkedHashMap<String, Int>()
                val json = argument as JsonFormat
                val descriptor = target as SerialDescriptor
                // Lower-casing applies only to enum descriptors, and only in a format whose
                // configuration decodes enums case-insensitively.
                val lowercase = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                validateNamingStrategy(json, descriptor)
                val count = descriptor.elementsCount
                for (i in 0 until count) {
                    // Alternative names are always passed to putDeserializationName with index i,
                    // lower-cased when needed, but the element's own name is added only in
                    // case-insensitive mode. For example, an enum element "Red" at index 0 with
                    // the alternative "R" passes "r" and then "red" with index 0.
                    val alternative = descriptor.getElementAnnotations(i).filterIsInstance<AlternativeNames>().firstOrNull()
                    alternative?.names?.forEach { name ->
                        putDeserializationName(linkedHashMap, descriptor, if (lowercase) name.lowercase(Locale.ROOT) else name, i)
                    }
                    val str = if (lowercase) descriptor.getElementName(i).lowercase(Locale.ROOT) else null
                    if (str != null) {
                        putDeserializationName(linkedHashMap, descriptor, str, i)
                    }
                }
                // When no names were collected, an empty map is returned instead of the empty
                // LinkedHashMap.
                return if (linkedHashMap.isEmpty()) emptyMap<String, Int>() else linkedHashMap
            }
            // Passes the selected item's text to the callback.
            6 -> (target as (String?) -> Unit).invoke((argument as SelectableText).text)
            // Sets the flag false before running the callback, so the callback already sees it
            // closed.
            7 -> {
                (argument as MutableState<Boolean>).value = false
                (target as () -> Unit).invoke()
            }
            // Passes the option's id to the callback, which may receive null because it takes
            // Int?.
            8 -> {
                val option = target as ModeOption
                try {
                    Telemetry
                    mapOf("mode" to option.mode)
                } catch (e: Exception) {
                    e.message
                }
                (argument as (Int?) -> Unit).invoke(option.id)
            }
            // Passes argument, cast to a string, to the callback held in target.
            9 -> {
                try {
                    Telemetry
                } catch (e: Exception) {
                    e.message
                }
                (target as (String) -> Unit).invoke(argument as String)
            }
            // Builds an OBJECT descriptor named by target with no type parameters, whose body a
            // BuilderAction with code 16 fills from the serializer. The secondary constructor
            // creates this pairing for kotlin.Unit.
            10 -> return buildDescriptor(
                target as String,
                StructureKind.OBJECT,
                arrayOf<SerialDescriptor>(),
                BuilderAction(argument as ObjectTypeSerializer, 16)
            )
            // Increments each of the two counters by one, first then second.
            11 -> {
                val first = target as MutableIntState
                first.intValue = first.intValue + 1
                val second = argument as MutableIntState
                second.intValue = second.intValue + 1
            }
            12 -> {
                val activity = target as FragmentActivity
                val update = argument as AppUpdate
                // A failure while logging is caught, so the update flow still runs.
                runCatching {
                    Telemetry.logUpdateCheck("manual")
                }
                CommandHandler.logPaymentPageOpen(activity, "check_update tapped")
                // A non-native update only opens a page: pageUrl when it is non-blank, otherwise
                // url. A native update is downloaded in the app.
                if (update.type != "native") {
                    val pageUrl = update.pageUrl
                    CommandHandler.openUrl(activity, if (pageUrl.isNullOrBlank()) update.url else pageUrl)
                } else {
                    val id = update.id
                    val sp = activity.applicationContext.getSharedPreferences("app_update_manager", 0)
                    // A manual check clears an earlier dismissal of this same update id, so the
                    // update can be offered again.
                    if (sp.getString("dismissed_update_id", null) == id) {
                        sp.edit().remove("dismissed_update_id").apply()
                    }
                    // The update is stored and posted before the download starts. The repository
                    // then refreshes in the activity's lifecycle scope, which ends with the
                    // activity.
                    UpdateChecker.appUpdate = update
                    UpdateChecker.updates.post(update)
                    UpdateDownloader.startDownload(activity, update.url, update.versionName, update.fileHash)
                    val repository = AppServices.updateRepository.value
                    activity.lifecycleScope.launch {
                        repository.refresh(activity)
                    }
                }
            }
            // Maps the subscription's status to a result, using the context.
            13 -> return SubscriptionStatusMapper.create(target as Context, (argument as SubscriptionInfo).status)
            14 -> {
                val actionHandler = target as ActionHandler
                // Does nothing until the handler is ready.
                if (actionHandler.isReady()) {
                    val activity: MainActivity = actionHandler.activity
                    val code = argument as String
                    // A code that fails normalization goes straight to the fallback, using the raw
                    // code.
                    val normalized = EmailCodes.normalize(code)
                    if (normalized != null) {
                        var session: EmailSession? = null
                        val stored = EmailSessionStore(activity).load()
                        // A stored session counts only while its expiry time lies in the future.
                        // An expired or missing session leaves session null.
                        if (stored != null && stored.expiresAt > System.currentTimeMillis()) {
                            session = stored
                        }
                        // If the flow opens, the normalized code and the current time are stored
                        // and the open counter goes up by one. If it does not open, the raw code
                        // goes to the fallback, as in the other failure cases.
                        if (session != null && EmailFlowLauncher.open(activity, "link", session.purpose, code = normalized)) {
                            EmailFlowLauncher.pendingCode = normalized
                            EmailFlowLauncher.pendingCodeTime = System.currentTimeMillis()
                            val counter = EmailFlowLauncher.openCounter
                            counter.value = counter.value + 1
                        } else {
                            actionHandler.openFallback("email", code, "link")
                        }
                    } else {
                        actionHandler.openFallback("email", code, "link")
                    }
                }
            }
            15 -> {
                // Runs the callback only when the fragment allows navigation.
                if ((target as SettingsFragment).canNavigate()) {
                    (argument as () -> Unit).invoke()
                }
            }
            16 -> {
                val activity = (target as SettingsFragment).requireActivity()
                val row = argument as SettingsRow
                val dialog = row.dialog
                // A missing dialog or action list gives an empty list, which leads to the purpose
                // path below.
                val list = dialog?.actions ?: emptyList()
                val list2 = ArrayList<EmailAction>()
                for (action in list) {
                    // Keeps only change and unlink actions that have a non-blank title, in their
                    // original order.
                    if ((action.type == "change" || action.type == "unlink") && action.title.trim().isNotEmpty()) {
                        list2.add(action)
                    }
                }
                if (list2.isNotEmpty()) {
                    // No dialog is shown on an activity that is finishing or destroyed.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return Unit
                    }
                    // Blank or missing cancel text falls back to a fixed label.
                    val cancelText = dialog?.cancelText?.trim()?.takeIf { it.isNotEmpty() } ?: "Отмена"
                    val first = list2.firstOrNull()
                    // When an unlink action comes first, a confirmation is shown whose confirm
                    // button runs code 1 with that action. The title falls back to the action's
                    // title, and the message may be null.
                    if (first != null && first.type == "unlink") {
                        ConfirmDialogs.showConfirm(
                            dialog?.title?.trim()?.takeIf { it.isNotEmpty() } ?: first.title,
                            dialog?.message?.trim()?.takeIf { it.isNotEmpty() },
                            first.title,
                            UiActionLambda(1, activity, first),
                            cancelText,
                        )
                        return Unit
                    }
                    try {
                        // Otherwise a dialog is built with up to two action buttons, taken from
                        // the first two kept actions, and any further actions are ignored. A
                        // failure while building or showing the dialog is caught and the branch
                        // still returns Unit.
                        val builder = DialogBuilder(activity)
                        val params = builder.params as DialogParams
                        val title = dialog?.title?.trim()?.takeIf { it.isNotEmpty() }
                        if (title != null) {
                            params.title = title
                        }
                        val message = dialog?.message?.trim()?.takeIf { it.isNotEmpty() }
                        if (message != null) {
                            params.message = message
                        }
                        builder.setPrimaryButton(list2[0].title, EmailActionClickListener(activity, list2, 0))
                        val second = list2.getOrNull(1)
                        if (second != null) {
                            params.secondButtonText = second.title
                            params.secondButtonListener = EmailActionClickListener(activity, second, 1)
                        }
                        params.cancelButtonText = cancelText
                        // The cancel button gets no listener.
                        params.cancelButtonListener = null
                        builder.create().show()
                    } catch (ex2: Throwable) {
                        ex2.message
                    }
                    return Unit
                }
                // Without dialog actions, the row's purpose string selects an email flow. An
                // unknown purpose shows the row's notice instead, if it has one.
                val purpose = when (row.purpose) {
                    "restore" -> EmailPurpose.RESTORE
                    "link" -> EmailPurpose.LINK
                    "change" -> EmailPurpose.CHANGE
                    else -> null
                }
                if (purpose != null) {
                    try {
                        Telemetry.logEvent("settings_email_opened", mapOf("purpose" to purpose.key))
                    } catch (ex3: Throwable) {
                        ex3.message
                    }
                    EmailFlowLauncher.open(activity, "profile", purpose)
                } else {
                    val notice = row.notice
                    if (notice != null) {
                        ToastManager.show(ToastMessage(notice))
                    }
                }
            }
            17 -> {
                val value = (argument as MutableState<Float?>).value
                // The stored value wins, and the animatable's current value is used only when it
                // is null. For example, null and 12.6 give offsetOf(13).
                return offsetOf((value ?: ((target as Animatable<*, *>).value as Number).toFloat()).roundToInt())
            }
            18 -> {
                val item = target as FAQItem
                try {
                    Telemetry
                    // Uses the item's id, or its question when the id is null. The callback
                    // receives the item either way.
                    val key = item.id ?: item.question
                    buildMap<String, String> {
                        if (key != null) {
                            put("item", key)
                        }
                    }
                } catch (e: Throwable) {
                    e.message
                }
                (argument as (FAQItem) -> Unit).invoke(item)
            }
            19 -> (target as (Message) -> Unit).invoke(argument as Message)
            20 -> {
                val model = target as SupportScreenModel
                val now = System.currentTimeMillis()
                // Limits refreshes to one per 400 ms: with lastRefreshAt at 1000, a tap at 1300 is
                // ignored and one at 1400 passes. The timestamp is updated even when an open FAQ
                // item blocks the refresh.
                if (now - model.lastRefreshAt >= 400L) {
                    model.lastRefreshAt = now
                    if ((argument as MutableState<FAQItem?>).value == null) {
                        model.refresh()
                    }
                }
            }
            21 -> (target as (SupportQuickReply) -> Unit).invoke(argument as SupportQuickReply)
            22 -> {
                // A failed log is ignored. Focus is cleared with force before the callback runs.
                try {
                    Telemetry.logEvent("support_manage_subscription_tapped", emptyMap())
                } catch (ex4: Throwable) {
                }
                (target as FocusManager).clearFocus(true)
                (argument as () -> Unit).invoke()
            }
            23 -> (target as TransferViewModel).updateInput(argument as String)
            24 -> {
                (target as FocusManager).clearFocus()
                // Focus is cleared first, and the keyboard is hidden only when a controller was
                // supplied.
                val keyboard = argument as SoftwareKeyboardController?
                if (keyboard != null) {
                    keyboard.hide()
                }
            }
            25 -> {
                // Does nothing when the alert has no action URL.
                val url = (target as InfoAlert).actionUrl
                if (url != null) {
                    (argument as TunnelListFragment).openAlertAction(url)
                }
            }
            else -> {
                // Any other code undoes an alert dismissal: the id is removed from the stored
                // dismissed list and the undo is logged.
                val fragment = target as TunnelListFragment
                val alertId = argument as String
                AlertStore.saveDismissed(AlertStore.dismissedAlerts().filter { it.id != alertId })
                Telemetry.logEvent("alert_action", mapOf("id" to alertId, "action" to "undo_dismiss"))
                // The alert is shown again only when the container exists, no dialog is pending,
                // and the current alert has this id and still passes shouldShow.
                if (fragment.alertContainer != null && fragment.pendingDialog == null) {
                    val value = fragment.homeViewModel().infoAlert.current() as InfoAlert?
                    if (value != null && value.id == alertId && AlertStore.shouldShow(value)) {
                        fragment.showAlert(value)
                        fragment.logAlertShown(value)
                    }
                }
            }
        }
        return Unit
    }
}
