/*
 * Dispatches many small UI callbacks, choosing one by an integer kind and working on two untyped
 * arguments. Each branch casts target and payload to the types it expects, so a kind paired with
 * wrongly typed arguments fails with a ClassCastException only when invoked. Most branches act
 * through view models, fragments, the shared EmailSaveSheet object or the alert store and return
 * Unit. Kinds 3, 5, 10, 12 and 16 return computed values instead. Kind 15 creates kind-1 instances
 * of this class to use as dialog confirm actions.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import ru.telviren.android.api.models.EmailSub
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.api.models.Message
import ru.telviren.android.api.models.SupportQuickReply
import ru.telviren.android.compose.TransferViewModel
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.util.AlertManager.DismissedAlert

class SubscriptionClickAction(
    val kind: Int,
    val target: Any,
    val payload: Any?
) : Function0<Any?> {
    /**
     * Makes a kind-10 action whose target is the serial name "kotlin.Unit", so invoking it yields
     * an object descriptor for the given serializer.
     */
    constructor(serializer: ObjectInstanceSerializer) : this(10, "kotlin.Unit", serializer)

    @OptIn(InternalSerializationApi::class)
    override operator fun invoke(): Any? {
        when (kind) {
            // Runs the dialog's optional action before clearing the visibility flag, so if the
            // action throws, the dialog stays marked visible.
            0 -> {
                val it = target as DialogState
                val onAction = it.onAction
                onAction?.invoke()
                val it2 = payload as MutableState<Boolean>
                it2.value = false
                return Unit
            }
            1 -> {
                val act = payload as MenuAction
                EmailSaveSheet.onItemClick(target as FragmentActivity, act)
                return Unit
            }
            // Claims a subscription only when no claim is pending, the selection token is
            // non-empty, and the subscription has a non-empty id and is movable. Setting
            // claimedEmail before launching the job acts as a guard. For example, with token "abc"
            // and subId "s1", the first tap stores "s1" and launches the job; a second tap then
            // sees the non-null claim and does nothing.
            2 -> {
                val viewModel = target as EmailLinkViewModel
                val subscription = payload as EmailSub
                val linkToken = viewModel.selectionToken
                val claimedEmail = viewModel.claimedEmail
                if (claimedEmail.value == null && linkToken != null && linkToken.length != 0) {
                    val id = subscription.subId
                    if (id != null && id.length != 0 && subscription.isMovable()) {
                        claimedEmail.value = id
                        viewModel.busyFlag = true
                        viewModel.overrideTitle = null
                        viewModel.overrideMessage = null
                        viewModel.viewModelScope.launch(
                            block = EmailClaimJob(viewModel, linkToken, id, subscription, null)
                        )
                        return Unit
                    }
                }
                return Unit
            }
            // Prefers the overridden descriptor. Otherwise it builds, on every call, an enum
            // descriptor named by the payload, with one non-optional element per value in array
            // order.
            3 -> {
                val serializer = target as EnumValuesSerializer
                val overridden = serializer.overriddenDescriptor
                if (overridden == null) {
                    val arrayOfKSerializer = serializer.values
                    val serialName = payload as String
                    val builder2 = EnumValuesDescriptor(serialName, arrayOfKSerializer.size)
                    for (sv in arrayOfKSerializer) {
                        builder2.addElement(sv.name, false)
                    }
                    return builder2
                }
                return overridden
            }
            4 -> {
                val enabled = target as State<Boolean>
                val colorScheme = payload as State<() -> Unit>
                if (enabled.value) {
                    colorScheme.value.invoke()
                }
                return Unit
            }
            // Builds a map from lookup names to element indices. Names from an element's NameList
            // annotation are always added, and lowercased element names are added only under
            // case-insensitive enums. Example: enum elements Red and Blue, case-insensitive on,
            // with Red annotated ["R"], gives {"r"=0, "red"=0, "blue"=1}.
            5 -> {
                val descriptor = target as SerialDescriptor
                val map = LinkedHashMap<String, Int>()
                val format = payload as JsonFormat
                val journalGroup = format.settings
                val mergedOptions = journalGroup.caseInsensitiveEnums
                // Lowercasing applies only when the setting is on and the descriptor is an enum,
                // so class descriptors keep exact case even with the flag set.
                val lowercaseNames = if (mergedOptions && descriptor.kind == SerialKind.ENUM) 1 else 0
                CoroutineLauncher.checkNamingStrategy(format, descriptor)
                val elementCount = descriptor.elementsCount
                for (i in 0 until elementCount) {
                    val annotations = descriptor.getElementAnnotations(i)
                    val destination = ArrayList<Any?>()
                    for (element in annotations) {
                        if (element is NameList) {
                            destination.add(element)
                        }
                    }
                    // Only the first NameList annotation of an element counts; any further ones
                    // are ignored.
                    val nameList = CollectionUtils.firstOrNull(destination) as NameList?
                    if (nameList != null) {
                        val names: Array<out String>? = nameList.names
                        if (names != null) {
                            for (el in names) {
                                var name = el
                                if (lowercaseNames != 0) {
                                    name = name.lowercase(Locale.ROOT)
                                }
                                // Every insertion, from annotations or element names, goes through
                                // putOrThrow, so clashes between names are handled there rather
                                // than silently overwritten.
                                CoroutineLauncher.putOrThrow(map, descriptor, name, i)
                            }
                        }
                    }
                    // With case sensitivity kept, plain element names are not put in the map at
                    // all; only annotated alternative names are.
                    val elementName = if (lowercaseNames != 0) {
                        descriptor.getElementName(i).lowercase(Locale.ROOT)
                    } else {
                        null
                    }
                    if (elementName != null) {
                        CoroutineLauncher.putOrThrow(map, descriptor, elementName, i)
                    }
                }
                // Hands back a shared empty map rather than the empty LinkedHashMap when no name
                // was found.
                return if (map.isNotEmpty()) map else emptyMap<String, Int>()
            }
            6 -> {
                val a11y = target as Function1<String, Any?>
                val tab = payload as TabItem
                val str = tab.id
                a11y.invoke(str)
                return Unit
            }
            // Hides the dialog first, so onConfirm runs with the flag already false.
            7 -> {
                val onConfirm = target as (() -> Unit)
                val dialogVisible = payload as MutableState<Boolean>
                ModeScreenKt.setFlag(dialogVisible, false)
                onConfirm.invoke()
                return Unit
            }
            8 -> {
                val option = target as ModeOption
                val telemetry = payload as ((mode: Int) -> Unit)
                try {
                    val mode = option.title
                    mapOf("mode" to mode)
                }
                catch (e: Exception) {
                    e.message
                }
                // The option's numeric id, not its title, is what reaches the callback.
                val mode = option.id
                telemetry.invoke(mode)
                return Unit
            }
            9 -> {
                val subLink = payload as String
                val onDoneAction = target as (String) -> Unit
                onDoneAction.invoke(subLink)
                return Unit
            }
            // Builds an object-kind descriptor named by the target string, with no type
            // parameters, and leaves element setup to the builder action that wraps the
            // serializer.
            10 -> {
                val names = emptyArray<SerialDescriptor>()
                val serializer = payload as ObjectInstanceSerializer
                val builderAction = QuickReplyChoice(serializer, 16)
                return buildSerialDescriptor(target as String, StructureKind.OBJECT, *names, builder = builderAction)
            }
            // Increments both int states by one each, target first.
            11 -> {
                val counter = target as MutableIntState
                counter.intValue = counter.intValue + 1
                val otherCounter = payload as MutableIntState
                otherCounter.intValue = otherCounter.intValue + 1
                return Unit
            }
            // Resolves the data-store entry for the spec's file name within the given context.
            12 -> {
                val context = target as Context
                return VpnUtils.getDataStoreFile(context, (payload as DataStoreSpec).fileName)
            }
            // Does nothing once the activity is gone. A screen string that resolves to a link code
            // tries the link sheet first. Anything else, or a failed sheet open, falls back to
            // navigating to the email screen.
            13 -> {
                val grandLetCount = target as MainNavigator
                if (!grandLetCount.isActivityAlive()) {
                    return Unit
                }
                val emailSaveSheet = EmailSaveSheet
                val activity = grandLetCount.activity
                val screenStr = payload as String
                val linkTarget = LinkCodes.resolve(screenStr)
                if (linkTarget != null) {
                    var token = FabConfig(activity).readLinkToken()
                    // A token counts as expired when expiresAt is at or before now. For example,
                    // expiresAt equal to the current time is discarded and the code falls through
                    // to navigation.
                    if (token != null && token.expiresAt <= System.currentTimeMillis()) {
                        token = null
                    }
                    val screen = "link"
                    if (token != null && emailSaveSheet.open(activity, screen, token.purpose, pendingCode = linkTarget)) {
                        EmailSaveSheet.pendingTarget = linkTarget
                        EmailSaveSheet.lastShownAt = System.currentTimeMillis()
                        val state = EmailSaveSheet.sheetVisible
                        // Increments the counter by one on each successful open, so every opening
                        // changes the observed value even when the sheet was shown before.
                        state.value = (state.value as Number).toInt() + 1
                        return Unit
                    }
                }
                grandLetCount.navigateToScreen("email", screenStr, "link")
                return Unit
            }
            14 -> {
                val owner = target as SettingsFragment
                // The payload callback runs only when the fragment allows the click; otherwise the
                // tap is dropped.
                if (SettingsFragment.isClickAllowed(owner)) {
                    val onClick = payload as (() -> Unit)
                    onClick.invoke()
                }
                return Unit
            }
            // Handles a profile email row tap. With no usable menu actions, it opens the sheet for
            // the row's purpose. With an unlink action first, it asks for confirmation. Otherwise
            // it shows a dialog with up to two action buttons.
            15 -> {
                val dayHistory2 = target as SettingsFragment
                val emailSaveSheet = EmailSaveSheet
                val context = dayHistory2.requireActivity()
                val purpose = payload as EmailRowModel
                val menu = purpose.menu
                val bindSecretFab = menu?.items ?: emptyList()
                val purposeOrNull = ArrayList<MenuAction>()
                for (item in bindSecretFab) {
                    // Keeps only change and unlink items whose trimmed text is non-empty. Example:
                    // items (change, "Change"), (unlink, "  ") and (view, "View") leave just the
                    // first.
                    if (item.action != "change" && item.action != "unlink") continue
                    val trimmedText = StringUtils.trim(item.text).toString()
                    if (trimmedText.length <= 0) continue
                    purposeOrNull.add(item)
                }
                val actions: List<MenuAction> = purposeOrNull
                if (!actions.isNotEmpty()) {
                    val str = purpose.purpose
                    // Maps the row's purpose string to a sheet descriptor. An unknown value such
                    // as "other" yields null, which shows the row's message instead, if there is
                    // one.
                    val descriptor = when (str) {
                        "change" -> ClientInfo.CHANGE
                        "link" -> ClientInfo.LINK
                        "restore" -> ClientInfo.RESTORE
                        else -> null
                    }
                    if (descriptor == null) {
                        val notice = purpose.message
                        if (notice != null) {
                            DialogStageHub.show(DialogState(notice))
                        }
                    } else {
                        // A failing analytics call is caught, so it never stops the sheet from
                        // opening.
                        try {
                            val triplePurpose = descriptor.id
                            val mapPurpose = mapOf("purpose" to triplePurpose)
                            Analytics.logEvent("settings_email_opened", mapPurpose)
                        }
                        catch (t: Throwable) {
                            t.message
                        }
                        emailSaveSheet.open(context, "profile", descriptor)
                    }
                    return Unit
                }
                // This check guards only the dialog paths; the no-action path above opens the
                // sheet without it.
                if (context.isFinishing || context.isDestroyed) {
                    return Unit
                }
                val rootCancel = menu?.cancelText
                val cancel = if (rootCancel != null) StringUtils.trim(rootCancel).toString() else null
                // The cancel label is the trimmed menu cancelText when that is non-empty;
                // otherwise a fixed fallback label is used.
                val text = if (cancel != null && cancel.length > 0) cancel else "Отмена"
                val candidate = CollectionUtils.firstOrNull(actions)
                // Only the first filtered action decides this branch. An unlink in first place
                // shows a single confirm dialog even if a change action follows it.
                if (candidate != null && candidate.action == "unlink") {
                    val menuTitle = menu?.title
                    val titleUnlink = if (menuTitle != null) StringUtils.trim(menuTitle).toString() else null
                    val nonBlankTitle = if (titleUnlink != null && titleUnlink.length > 0) titleUnlink else null
                    // Falls back to the action's own text when the menu title is missing or blank.
                    val title = nonBlankTitle ?: candidate.text
                    val menuMessage = menu?.message
                    val messageUnlink = if (menuMessage != null) StringUtils.trim(menuMessage).toString() else null
                    val message = if (messageUnlink != null && messageUnlink.length > 0) messageUnlink else null
                    // Confirming invokes this class with kind 1, which hands the context and the
                    // action to EmailSaveSheet.onItemClick.
                    val confirm = SubscriptionClickAction(1, context, candidate)
                    AlertDialogs.showConfirm(title, message, candidate.text, confirm, text)
                    return Unit
                }
                // Builds a dialog with the first action as the main button and an optional second
                // one. Any error while building or showing it is caught and the tap ends quietly.
                try {
                    val builder = AlertDialogBuilder(context)
                    val dialogConfig = builder.params as AlertDialogParams
                    val menuTitle = menu?.title
                    val jitteredText = if (menuTitle != null) StringUtils.trim(menuTitle).toString() else null
                    val dialogTitle = if (jitteredText != null && jitteredText.length > 0) jitteredText else null
                    if (dialogTitle != null) {
                        dialogConfig.title = dialogTitle
                    }
                    val menuMessage = menu?.message
                    val messageNote = if (menuMessage != null) StringUtils.trim(menuMessage).toString() else null
                    val dialogMessage = if (messageNote != null && messageNote.length > 0) messageNote else null
                    if (dialogMessage != null) {
                        dialogConfig.message = dialogMessage
                    }
                    val firstText = actions.get(0).text
                    val clickListener = ProfileActionClickListener(context, actions, 0)
                    builder.addButton(firstText, clickListener)
                    // A third or later filtered action gets no button.
                    val secondAction = CollectionUtils.getOrNull(1, actions)
                    if (secondAction != null) {
                        val secondListener = ProfileActionClickListener(context, secondAction, 1)
                        dialogConfig.secondaryText = secondAction.text
                        dialogConfig.secondaryAction = secondListener
                    }
                    dialogConfig.cancelText = text
                    // The cancel button gets its label but no action.
                    dialogConfig.cancelAction = null
                    val alertDialog = builder.buildDialog()
                    alertDialog.show()
                }
                catch (t: Throwable) {
                    t.message
                }
                return Unit
            }
            // Uses the override value when it is set, else the animatable's current value. The
            // rounded result is clamped to 0..2, so a rounded 3 becomes 2 and a rounded -1 becomes
            // 0.
            16 -> {
                val animatable = target as Animatable<Float, *>
                val sliderOverride = payload as MutableState<Float?>
                return BackdropRenderer.roundToInt(sliderOverride.value ?: animatable.value).coerceIn(0, 2)
            }
            // Forwards the tapped FAQ item itself to the payload callback.
            17 -> {
                val faqItem = target as FAQItem
                try {
                    val id = faqItem.id ?: faqItem.question
                    buildMap<String, String> {
                        if (id != null) {
                            put("item", id)
                        }
                    }
                }
                catch (e: Throwable) {
                    e.message
                }
                val onTapped = payload as Function1<FAQItem, Any?>
                onTapped.invoke(faqItem)
                return Unit
            }
            18 -> {
                val retryAction = target as Function1<Message, Any?>
                val message = payload as Message
                retryAction.invoke(message)
                return Unit
            }
            // Debounces chat opening to one attempt per 400 ms. Example: last accepted at 1000, a
            // tap at 1300 is ignored and a tap at 1400 is accepted. The timestamp updates on every
            // accepted tap, but chat opens only when no FAQ item is selected.
            19 -> {
                val supportCenter = target as SupportCenterFragment
                val faroViewer = System.currentTimeMillis()
                if (faroViewer - supportCenter.lastOpenedAt >= 400L) {
                    supportCenter.lastOpenedAt = faroViewer
                    val retryDelay = payload as MutableState<FAQItem?>
                    if (retryDelay.value == null) {
                        supportCenter.openChat()
                    }
                }
                return Unit
            }
            20 -> {
                val retryAction = target as Function1<SupportQuickReply, Any?>
                val reply = payload as SupportQuickReply
                retryAction.invoke(reply)
                return Unit
            }
            // Analytics failures are swallowed. Focus is then force-cleared before the callback
            // runs.
            21 -> {
                try {
                    Analytics.logEvent("support_manage_subscription_tapped", emptyMap<String, Any>())
                }
                catch (e: Throwable) {
                }
                val focusManager = target as FocusManager
                focusManager.clearFocus(true)
                val onManageSubscription = payload as () -> Unit
                onManageSubscription.invoke()
                return Unit
            }
            22 -> {
                val vendorId = payload as String
                (target as TransferViewModel).submitVendorId(vendorId)
                return Unit
            }
            // Clears focus without forcing it. A null keyboard controller simply skips hiding the
            // keyboard.
            23 -> {
                val vpnViewModel = target as FocusManager
                vpnViewModel.clearFocus()
                val validation = payload as SoftwareKeyboardController?
                validation?.hide()
                return Unit
            }
            // The alert's link opens in the fragment only when the alert has a button link;
            // otherwise the tap does nothing.
            24 -> {
                val dnsServers = target as InfoAlert
                val logEvent = dnsServers.presentButtonLink
                if (logEvent != null) {
                    val dns = payload as TunnelListFragment
                    dns.openUrl(logEvent)
                }
                return Unit
            }
            else -> {
                // Any kind outside 0 to 24 undoes an alert dismissal, with the payload as the
                // alert id.
                val prefs = target as TunnelListFragment
                val alertList = payload as String
                val deleteTag = AlertStore.getDismissedAlerts()
                val singleton = ArrayList<DismissedAlert>()
                // Drops every stored dismissal with this id, duplicates included, and saves the
                // remaining list back.
                for (entry in deleteTag) {
                    if (entry.id != alertList) {
                        singleton.add(entry)
                    }
                }
                AlertStore.saveDismissedAlerts(singleton)
                val eventParams = mapOf(
                    "id" to alertList,
                    "action" to "undo_dismiss"
                )
                Analytics.logEvent("alert_action", eventParams)
                // Re-showing needs a live binding and a null appUpdate. The current alert must
                // also carry the same id and still pass shouldShowAlert before it is set and its
                // dismissal scheduled.
                if (prefs.binding != null && prefs.appUpdate == null) {
                    val currentAlert = prefs.vpnViewModel.currentAlert.value as InfoAlert?
                    if (currentAlert != null && currentAlert.id == alertList && AlertStore.shouldShowAlert(currentAlert)) {
                        prefs.setInfoAlert(currentAlert)
                        prefs.scheduleAlertDismiss(currentAlert)
                    }
                }
                return Unit
            }
        }
    }
}
