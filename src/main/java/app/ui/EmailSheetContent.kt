/*
 * Draws the e-mail sheet and each of its steps. EmailSheetContent shows a title that depends on
 * the view model's purpose, then hands the current slot from vm.state to EmailSaveSheetLambda
 * inside AnimatedContent. The step composables read the EmailLinkViewModel's observable fields
 * (email, code, hint, error, loading and submitting flags) and call its actions: submitEmail,
 * sendCode, confirm, claim, onErrorBack and navigateBack. Every text comes from ConfigStore, with
 * a Russian default. Keyboard focus moves with the step through KeyboardFocusEffect, and the
 * keyboard's height is remembered for each keyboard kind so the sheet doesn't jump while a
 * keyboard slides in or out.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.platform.LocalContext
import android.content.ClipboardManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import ru.telviren.android.api.models.EmailSub
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.email.EmailLinkViewModel

/** The e-mail sheet: one step of its flow at a time (see EmailLinkViewModel). */
@Composable
fun EmailSheetContent(fragment: EmailSheetFragment, imeTextHeightPx: Int, imeNumHeightPx: Int) {
    val vm = fragment.linkVm
    val dark = isSystemInDarkTheme()
    // The colour set is rebuilt only when the system dark flag flips, not on every recomposition.
    val colors = remember(dark) { AppColors(dark) }
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)).background(colors.onBackground)
            .navigationBarsPadding().imePadding().padding(24.dp),
    ) {
        // The when is used as a value, so it must cover every purpose; adding a purpose means
        // adding its title here.
        val title = when (vm.purpose) {
            ClientInfo.LINK -> ConfigStore.getConfigValue("email_title", "Привязать почту")
            ClientInfo.RESTORE -> ConfigStore.getConfigValue("restore_title", "Восстановить подписку")
            ClientInfo.CHANGE -> ConfigStore.getConfigValue("change_title", "Изменить почту")
        }
        EmailSaveSheetParts.SheetTitle(title, colors)
        Spacer(Modifier.height(12.dp))
        // Both requesters are remembered, so KeyboardFocusEffect and the fields keep pointing at
        // the same objects across recompositions and step changes.
        val codeFocus = remember { FocusRequester() }
        val emailFocus = remember { FocusRequester() }
        // Not remembered, so it is rebuilt on each recomposition with the current loading flag;
        // dismissAllowingStateLoss lets the close callback work even after the activity's state is
        // saved.
        val steps = EmailSaveSheetLambda(
            vm, colors, EmailSaveSheet.lastShownAt, codeFocus, { fragment.dismissAllowingStateLoss() }, emailFocus,
            !vm.isLoading(), vm::submitEmail, false, { fragment.close(EmailSheetResult.HOME) },
        )
        // AnimatedContent calls the content lambda with each child's own slot, so the outgoing
        // step keeps drawing its old slot while it animates out.
        AnimatedContent(vm.state.value, label = "email_step") { slot -> steps(this, slot) }
        // Each step takes the keyboard's focus its own way (KeyboardFocusEffect).
        val keyboard = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        // Keyed on the slot, so the effect runs once per step change, and a step change cancels a
        // focus effect that is still running.
        LaunchedEffect(vm.state.value) { KeyboardFocusEffect(vm.state.value, keyboard, focusManager, emailFocus, codeFocus) }
        // The keyboard's height for this step's field (digits on the code step) is kept; while a keyboard
        // is on its way in or out, the sheet keeps the room the last one took, so it doesn't jump.
        val numeric = vm.state.value == CapturedFocusState
        // The bottom inset of the keyboard in pixels. It is 0 while no keyboard is shown.
        val imeNow = WindowInsets.ime.getBottom(LocalDensity.current)
        // Reruns whenever the height or the keyboard kind changes, so the fragment sees each size
        // the keyboard passes through.
        LaunchedEffect(imeNow, numeric) { fragment.keepKeyboardHeight(imeNow, numeric) }
        // The code step uses the height stored for the digit keyboard; every other step uses the
        // text keyboard's height.
        val kept = if (numeric) imeNumHeightPx else imeTextHeightPx
        // imePadding already pads the sheet by imeNow, so the spacer only adds the remainder. For
        // example, with 900 px kept and the keyboard at 300 px mid-slide, 600 px are added. At 0
        // (no keyboard) or at a height of kept or more, no spacer is drawn.
        if (imeNow in 1 until kept) Spacer(Modifier.height(with(LocalDensity.current) { (kept - imeNow).toDp() }))
    }
}

/** The address step: the field, a fix for a mistyped domain, and the button that asks for the code. */
@Composable
fun EmailStepView(vm: EmailLinkViewModel, colors: AppColors, focusRequester: FocusRequester, isEditable: Boolean, onSubmit: () -> Unit, showSkip: Boolean) {
    // The field is enabled only while isEditable holds, and every edit goes through
    // vm.updateEmail.
    Body(ConfigStore.getConfigValue("email_text", "Укажите почту: по ней вы восстановите подписку на другом устройстве."), colors)
    OutlinedTextField(
        value = vm.email.value,
        onValueChange = vm::updateEmail,
        enabled = isEditable,
        singleLine = true,
        placeholder = { Text("name@mail.ru") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
    )
    // The action behind the domain-fix button, built on each recomposition together with its
    // haptic helper.
    val fix = EmailLinkAction(rememberHapticHelper(), vm, 2)
    // The "did you mean" button appears only while suggestDomainFix returns a fixed address, and
    // that address is part of its label.
    vm.suggestDomainFix()?.let { fixed ->
        TextButton(onClick = { fix.invoke() }) {
            Text(ConfigStore.getConfigValue("email_fix", "Может быть, ") + fixed + "?", color = colors.primary)
        }
    }
    Hint(vm, colors)
    // Primary is disabled and shows a spinner while a request runs, so a second tap can't submit
    // again.
    Primary(ConfigStore.getConfigValue("email_button", "Получить код"), colors, vm.isLoading(), onSubmit)
}

/** The check of the address before the code is sent; a tap on the address goes back to change it. */
@Composable
fun ConfirmEmailStep(vm: EmailLinkViewModel, colors: AppColors) {
    val haptic = rememberHapticHelper()
    // A tap on the address gives a light haptic click before the view model goes back to the
    // address step.
    ConfirmEmailStepContent(vm.isLoading(), colors, haptic::performLightClick, vm)
    Spacer(Modifier.height(12.dp))
    // Sends the code for the checked address. While loading, the button is inert.
    Primary(ConfigStore.getConfigValue("confirm_send", "Всё верно, отправить код"), colors, vm.isLoading()) { vm.sendCode() }
}

/** The code step: where it went (a tap changes the address), the code field and a new code. */
@Composable
fun CodeStep(vm: EmailLinkViewModel, colors: AppColors, sourceId: Long, focusRequester: FocusRequester) {
    val haptic = rememberHapticHelper()
    // EmailCodeSentStep returns a composable action that is called right here, inside this step's
    // column.
    EmailCodeSentStep(colors, vm, haptic).invoke()
    Spacer(Modifier.height(12.dp))
    // The code's cells (CodeCellRow) over the field that takes the typing; the cells shift with [shake].
    val shake = remember { Animatable(0f) }
    // Tracks the text field's focus so CodeCellRow can draw the cells as focused.
    val focused = remember { mutableStateOf(false) }
    // The cells hide the field's own text drawing, which CodeCellRow places through the field
    // argument. NumberPassword brings up a digits-only keyboard.
    BasicTextField(
        value = vm.code.value,
        onValueChange = vm::onCodeChanged,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged { focused.value = it.isFocused },
        decorationBox = { field ->
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                // CodeCellRow gets the expected number of cells, the submitting flag, the typed
                // code and the wrong-code flag.
                CodeCellRow(vm.codeLength.value, vm.isSubmitting(), shake, vm.code.value, focused.value, vm.wrongCode.value, colors, field).invoke(this)
            }
        },
    )
    Hint(vm, colors)
    // "Paste the code": a clipboard holding the code's digits (spaces and dashes aside) fills the field.
    val context = LocalContext.current
    // Both flags are remembered across recompositions and handed to PasteCodeAction, which sets
    // them.
    val pasted = remember { mutableStateOf(false) }
    val pasteFailed = remember { mutableStateOf(false) }
    Box {
        // The action gets this BoxScope, the system clipboard service and the two flags; it is
        // rebuilt on each recomposition.
        val paste = PasteCodeAction(haptic, this, vm, context.getSystemService(ClipboardManager::class.java), context, pasted, pasteFailed)
        // The paste link is disabled while a code is being submitted.
        EmailSaveSheetParts.SheetLink(ConfigStore.getConfigValue("paste_code", "Вставить код"), colors.primary, !vm.isSubmitting()) { paste.invoke() }
    }
    // Shown for as long as pasteFailed is true.
    if (pasteFailed.value) Body(ConfigStore.getConfigValue("paste_no_code", "В буфере обмена нет кода"), colors)
    // Confirm is disabled and shows a spinner while submitting; resend calls the same sendCode as
    // the confirm step.
    Primary(ConfigStore.getConfigValue("confirm_code", "Подтвердить"), colors, vm.isSubmitting()) { vm.confirm() }
    Secondary(ConfigStore.getConfigValue("resend", "Отправить код ещё раз"), colors) { vm.sendCode() }
}

/** The address is linked (or changed): [messageOverride] leads the address. */
@Composable
fun SavedStep(email: String, colors: AppColors, onAction: () -> Unit, titleOverride: String? = null, messageOverride: String? = null) =
    Done(titleOverride ?: ConfigStore.getConfigValue("saved_title", "Почта привязана"), messageOverride.orEmpty() + email, colors, onAction)

/** A request failed: its text, the way back and a close. */
@Composable
fun FailureStep(vm: EmailLinkViewModel, colors: AppColors, sourceId: Long, onAction: () -> Unit) {
    // With no error set, the title and message are empty and the back label falls back to "Назад".
    val error = vm.error.value
    Text(error?.title.orEmpty(), color = colors.onSurface, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Body(error?.message.orEmpty(), colors)
    // Passing loading as false keeps the back button always enabled.
    Primary(error?.backLabel ?: "Назад", colors, false) { vm.onErrorBack() }
    Secondary(ConfigStore.getConfigValue("close", "Закрыть"), colors, onAction)
}

/** The address linked to the subscription to restore, where the code goes. */
@Composable
fun RestoreLinkedStep(vm: EmailLinkViewModel, colors: AppColors) {
    // If the template has no {email}, buildHighlightedText shows it unchanged without the address.
    val template = ConfigStore.getConfigValue("restore_linked_subtitle", "Отправим код на {email}")
    Text(EmailSaveSheetParts.buildHighlightedText(colors, template, vm.email.value), color = colors.accent, fontSize = 15.sp, lineHeight = 21.sp, textAlign = TextAlign.Center)
}

/** The address's subscriptions; a movable one can come to this device. */
@Composable
fun SubsStep(vm: EmailLinkViewModel, subs: List<EmailSub>, colors: AppColors) {
    // Names the address the code went to (getSentEmail), which may differ from what the field
    // holds now.
    Body(ConfigStore.getConfigValue("subs_title", "Подписки на ") + vm.getSentEmail(), colors)
    for (sub in subs) {
        Column(Modifier.fillMaxWidth().padding(vertical = 6.dp).clip(RoundedCornerShape(14.dp)).background(colors.surface).padding(12.dp)) {
            // Null parts are dropped before joining, so a subscription with only a platform shows
            // just the platform, and with neither it shows an empty line.
            Text(listOfNotNull(sub.title, sub.platform).joinToString(" · "), color = colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            sub.dateSub?.let { Text("до $it", color = colors.accent, fontSize = 13.sp) }
            sub.note?.let { Text(it, color = colors.accent, fontSize = 13.sp) }
            // current is nullable, and only true marks this device; null counts as another device.
            if (sub.current == true) {
                Text(ConfigStore.getConfigValue("sub_current", "Это устройство"), color = colors.success, fontSize = 13.sp)
            } else if (sub.isMovable) {
                // While vm.lastAction holds a value, every move button is disabled, so only one
                // claim can start at a time.
                TextButton(onClick = { vm.claim(sub) }, enabled = vm.lastAction.value == null) {
                    Text(ConfigStore.getConfigValue("sub_move", "Перенести сюда"), color = colors.primary)
                }
            }
        }
    }
}

/** No subscription on the address; one found on another address of the user is named. */
@Composable
fun NoSubsStep(vm: EmailLinkViewModel, colors: AppColors, onAction: () -> Unit) {
    val email = vm.getSentEmail()
    val otherEmail = vm.claimedEmail.value
    val noSubsAt = ConfigStore.getConfigValue("no_subs_at", "На {email} подписок нет. Возможно, подписка привязана к другой почте.")
    val otherFound = ConfigStore.getConfigValue("other_found", "Подписка есть на вашей почте {email} — введите её, чтобы получить код.")
    // With both addresses known, the no-subs line (ending in one period) comes first, then the other address.
    val text = buildAnnotatedString {
        // The branches are tried in order, so the line with both addresses wins over the
        // single-address lines, and the plain text is the last resort.
        when {
            otherEmail != null && email.isNotBlank() -> {
                // Normalises the ending to exactly one period before the line break: "…почте.."
                // becomes "…почте.", and "…почте. " becomes "…почте.".
                append(EmailSaveSheetParts.buildHighlightedText(colors, noSubsAt.removeSuffix(". ").trimEnd('.') + ".", email))
                append("\n")
                append(EmailSaveSheetParts.buildHighlightedText(colors, otherFound, otherEmail))
            }
            otherEmail != null -> append(EmailSaveSheetParts.buildHighlightedText(colors, otherFound, otherEmail))
            email.isNotBlank() -> append(EmailSaveSheetParts.buildHighlightedText(colors, noSubsAt, email))
            else -> append(ConfigStore.getConfigValue("no_subs_text", "Под этой почтой нет подписок. Проверьте адрес — возможно, привязана другая почта."))
        }
    }
    Text(text, color = colors.accent, fontSize = 15.sp, lineHeight = 21.sp, textAlign = TextAlign.Center)
    Spacer(Modifier.height(14.dp))
    // Returns to the address step so another address can be typed.
    Primary(ConfigStore.getConfigValue("other_email", "Указать другую почту"), colors, false) { vm.navigateBack() }
}

/** The subscription moved to this device; [onSelect] goes home. */
@Composable
fun ClaimedStep(email: String, claimedEmail: String?, colors: AppColors, onSelect: () -> Unit) =
    Done(ConfigStore.getConfigValue("claimed_title", "Подписка перенесена на это устройство"), email, colors, onSelect)

/**
 * Accent-coloured text followed by a fixed 10 dp gap, so stacked Body blocks stay evenly spaced.
 */
@Composable
private fun Body(text: String, colors: AppColors) {
    Text(text, color = colors.accent, fontSize = 15.sp)
    Spacer(Modifier.height(10.dp))
}

@Composable
private fun Hint(vm: EmailLinkViewModel, colors: AppColors) {
    // The hint turns the error colour when the code was wrong. The 14 dp spacer stays even with no
    // hint, so the buttons below don't move when a hint appears.
    vm.hint.value?.let { Text(it, color = if (vm.wrongCode.value) colors.error else colors.accent, fontSize = 13.sp) }
    Spacer(Modifier.height(14.dp))
}

@Composable
private fun Done(title: String, email: String, colors: AppColors, onDone: () -> Unit) {
    // The title uses the success colour.
    Text(title, color = colors.success, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    // The address goes through Body; SavedStep passes the message override joined directly in
    // front of it.
    Body(email, colors)
    Primary(ConfigStore.getConfigValue("done", "Готово"), colors, false, onDone)
}

@Composable
private fun Primary(text: String, colors: AppColors, loading: Boolean, onClick: () -> Unit) {
    // While loading, the button is disabled and its label is swapped for a small spinner in the
    // same 52 dp height.
    Button(
        onClick = onClick,
        enabled = !loading,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = colors.secondary),
    ) {
        if (loading) CircularProgressIndicator(Modifier.height(20.dp), color = colors.secondary, strokeWidth = 2.dp)
        else Text(text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A full-width link in the surface text colour, always enabled.
 */
@Composable
private fun Secondary(text: String, colors: AppColors, onClick: () -> Unit) = EmailSaveSheetParts.SheetLink(text, colors.onSurface, onClick = onClick)
