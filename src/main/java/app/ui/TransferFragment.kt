/*
 * A fragment hosts a Compose screen for moving a subscription, and the screen draws whichever step
 * the TransferViewModel's currentState names. Its buttons call back into the view model through
 * submitVendorId, requestCode, setState and emitEvent, so the view model alone moves the flow
 * between steps. The fragment hides the bottom navigation for as long as its view exists and
 * passes the activity's subscription expiry on to the view model. Back, done and support are
 * ActionCallback objects picked by an integer kind, and each one does nothing once the fragment is
 * detached.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.focus.onFocusChanged
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import kotlinx.coroutines.delay
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.compose.TransferViewModel
import ru.telviren.android.viewmodel.VPNViewModel

/** Icons of the transfer screen. */
val PasteIcon: ImageVector get() = Icons.Outlined.ContentPaste
val ValidIdIcon: ImageVector get() = Icons.Outlined.CheckCircle
val HintIcon: ImageVector get() = Icons.Outlined.Info

/** The accent of the transfer screen. */
val accentColor = Color(0xFFF9D32D)

/**
 * Moving a subscription between devices: on the new device the old device's ID is entered, a code
 * is requested for it (/request_move_code) and the code the old device shows is entered
 * (/move_sub). A device that holds the subscription shows its own ID to copy.
 */
class TransferFragment : Fragment() {
    // Scoped to this fragment, so the transfer state lives as long as the fragment does, while
    // vpnViewModel below is the activity's shared instance.
    val transferViewModel: TransferViewModel by viewModels()
    private val vpnViewModel: VPNViewModel by activityViewModels()

    // No layout is inflated here: the view is a ComposeView whose whole content is the transfer
    // screen.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves the window, so the screen's state and effects end together with the
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The three callbacks differ only in kind: 0 is back, 1 is done and 2 is support.
                TransferScreens.TransferSubscriptionScreen(
                    transferViewModel,
                    androidx.compose.foundation.isSystemInDarkTheme(),
                    ActionCallback(this@TransferFragment, 0),
                    ActionCallback(this@TransferFragment, 1),
                    ActionCallback(this@TransferFragment, 2),
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.hideBottomNavigation()
        // Replaced on every onViewCreated; isAdded is checked first because parentFragmentManager
        // throws when the fragment is not attached.
        transferViewModel.onDone = { if (isAdded) parentFragmentManager.popBackStack() }
        // A device with an active subscription is the one to move it from.
        vpnViewModel.subPanel.observe(viewLifecycleOwner) { panel ->
            transferViewModel.updateExpiry(vpnViewModel.hasActiveSubscription.value, panel?.validUntil)
        }
    }

    // Restores the bottom navigation that onViewCreated hid.
    override fun onDestroyView() {
        (activity as? MainActivity)?.showBottomNavigation()
        super.onDestroyView()
    }
}

/** The transfer screen's actions: 0 back, 1 done (back to where it was opened from), 2 support. */
class ActionCallback(private val fragment: TransferFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Stops here once the fragment is detached, because parentFragmentManager would throw and
        // activity would be null.
        if (!fragment.isAdded) return
        when (kind) {
            // Kinds 0 and 1 act the same; any other value, not only 2, switches to the support
            // tab.
            0, 1 -> fragment.parentFragmentManager.popBackStack()
            else -> (fragment.activity as? MainActivity)?.selectTab("support")
        }
    }
}

object TransferScreens {
    @JvmStatic
    fun getAccentColor(): Color = accentColor

    /** The steps of the transfer: the old device's ID, the code, done, an error, or this device's own ID. */
    @Composable
    fun TransferSubscriptionScreen(
        viewModel: TransferViewModel,
        isDark: Boolean,
        onBack: ActionCallback,
        onDone: ActionCallback,
        onSupport: ActionCallback,
    ) {
        // The colour set is rebuilt only when isDark changes.
        val colors = remember(isDark) { AppColors(isDark) }
        val keyboard = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        val clipboard = LocalClipboardManager.current
        val view = LocalView.current
        val haptics = remember(view) { HapticHelper(view) }
        val codeFocus = remember { FocusRequester() }
        // Keyed on viewModel, so this coroutine starts once per view model and is cancelled when
        // the screen leaves composition. codeFocus is attached to the code field only while code
        // entry is shown, and Compose throws if focus is requested on an unattached
        // FocusRequester.
        LaunchedEffect(viewModel) { focusRequestCoroutine(this, viewModel, keyboard, focusManager, haptics, onBack, codeFocus) }
        Column(
            Modifier.fillMaxSize().background(colors.background).statusBarsPadding().verticalScroll(rememberScrollState()).padding(20.dp),
        ) {
            TextButton(onClick = onBack) { Text("Назад", color = colors.onSurface) }
            Text("Перенос подписки", color = colors.onSurface, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            // currentState is matched by identity for the two objects and by type for the rest; a
            // TransferState matching no branch draws nothing under the heading.
            when (val state = viewModel.currentState) {
                TransferFailure -> {
                    val focused = remember { mutableStateOf(false) }
                    val id = viewModel.currentVendorId
                    // Only the length is checked: an ID of exactly 36 characters counts as valid,
                    // whatever those characters are.
                    EnterIdContent(colors, id.length == 36, id, focused, viewModel, keyboard, { clipboard.setText(AnnotatedString(id)) }, clipboard).Content()
                    Spacer(Modifier.height(20.dp))
                    // The button is disabled while the request is loading and until the ID has
                    // exactly 36 characters.
                    PrimaryButton("Получить код", colors, viewModel.isVendorLoading, enabled = id.length == 36) { viewModel.submitVendorId(id) }
                }
                TransferReset -> {
                    Text("Введите код с экрана старого устройства", color = colors.onSurface, fontSize = 16.sp)
                    Spacer(Modifier.height(12.dp))
                    // The first commit's OTP field: five cells over the field that takes the typing.
                    val shake = remember { Animatable(0f) }
                    // Tracks the hidden field's focus so OtpFieldContent2 can highlight the cells.
                    val focused = remember { mutableStateOf(false) }
                    // The decorationBox draws the visible cells around the real input field, which
                    // receives the typing from a numeric password keyboard.
                    BasicTextField(
                        value = viewModel.code.value,
                        onValueChange = viewModel::onCodeChanged,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        modifier = Modifier.fillMaxWidth().focusRequester(codeFocus).onFocusChanged { focused.value = it.isFocused },
                        decorationBox = { field -> OtpFieldContent2(shake, viewModel.code.value, focused.value, viewModel.wrongCodeShown.value, colors, field) },
                    )
                    viewModel.codeHint.value?.let { Text(it, color = colors.accent, fontSize = 13.sp) }
                    if (viewModel.wrongCodeShown.value) {
                        // A missing attempt count is shown as 0.
                        Text("Неверный код. Осталось попыток: ${viewModel.wrongCodeLeft.value ?: 0}", color = colors.error, fontSize = 13.sp)
                    }
                    Spacer(Modifier.height(20.dp))
                    // Enabled only when the code has exactly 5 characters; onCodeChanged decides
                    // what text reaches code.
                    PrimaryButton("Перенести", colors, viewModel.isCodeLoading, enabled = viewModel.code.value.length == 5) { viewModel.requestCode() }
                    // Sends the current ID again, which requests a fresh code for it.
                    TextButton(onClick = { viewModel.submitVendorId(viewModel.currentVendorId) }) { Text("Запросить новый код", color = colors.accent) }
                }
                is TransferDone -> {
                    Text("Подписка перенесена", color = colors.success, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                    Text("Действует до ${state.until}", color = colors.onSurface, fontSize = 16.sp)
                    Spacer(Modifier.height(20.dp))
                    // loading is always false here; onDone is kind 1, which pops the back stack.
                    PrimaryButton("Готово", colors, false) { onDone() }
                }
                is HolderBase -> {
                    // The title, message and retry rules come from errorDialog, not from the state
                    // object.
                    val info = viewModel.errorDialog.value
                    Text(info.title, color = colors.onSurface, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    Text(info.message, color = colors.accent, fontSize = 15.sp)
                    Spacer(Modifier.height(20.dp))
                    // A null deadline becomes 0, which always lies in the past, so the button
                    // starts enabled.
                    val deadline = info.retryDeadline ?: 0L
                    // Keyed on deadline, so a new error with a new deadline resets the flag.
                    val waitingState = remember(deadline) { mutableStateOf(deadline > System.currentTimeMillis()) }
                    // For a deadline 30 000 ms ahead, waiting starts true, the effect sleeps 30 s
                    // and then enables the button; a deadline already past clears the flag at
                    // once.
                    LaunchedEffect(deadline) {
                        val left = deadline - System.currentTimeMillis()
                        if (left > 0) delay(left)
                        waitingState.value = false
                    }
                    val waiting = waitingState.value
                    // NONE shows no retry button; a null retryTitle falls back to the default
                    // title.
                    if (info.retry != RetryAction.NONE) {
                        PrimaryButton(info.retryTitle ?: "Попробовать снова", colors, false, enabled = !waiting) { retry(viewModel, info.retry) }
                    }
                    TextButton(onClick = onSupport) { Text("Написать в поддержку", color = colors.accent) }
                }
                is DispatcherBase -> {
                    Text("Эта подписка привязана к этому устройству", color = colors.onSurface, fontSize = 16.sp)
                    viewModel.expiryText.value?.let { Text("Действует до $it", color = colors.accent, fontSize = 14.sp) }
                    Spacer(Modifier.height(12.dp))
                    Text("ID этого устройства", color = colors.accent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    Text(
                        viewModel.sourceId,
                        color = colors.onSurface,
                        fontFamily = FontFamily.Monospace,
                        fontSize = 13.sp,
                        modifier = Modifier.fillMaxWidth().background(colors.surface, RoundedCornerShape(14.dp)).clickable {
                            // The clipboard receives the ID before the view model is told about
                            // the copy.
                            clipboard.setText(AnnotatedString(viewModel.sourceId))
                            viewModel.copySourceId()
                        }.padding(14.dp),
                    )
                    Text("Введите этот ID на новом устройстве: Настройки → Перенос подписки", color = colors.accent, fontSize = 13.sp)
                }
            }
        }
    }

    /** The error's button: back to the ID, a new code for the ID, or back to the code. */
    private fun retry(viewModel: TransferViewModel, action: RetryAction) {
        when (action) {
            RetryAction.EDIT_ID -> viewModel.setState(TransferFailure)
            RetryAction.REQUEST_NEW_CODE -> {
                // Prefers currentVendorId when it has 36 characters, otherwise pendingId. For
                // example, an empty currentVendorId and a 36-character pendingId submits
                // pendingId; if neither has 36 characters, the screen goes back to ID entry
                // instead.
                val id = viewModel.currentVendorId.takeIf { it.length == 36 } ?: viewModel.pendingId.value
                if (id.length == 36) viewModel.submitVendorId(id) else viewModel.setState(TransferFailure)
            }
            RetryAction.BACK_TO_CODE -> {
                // The state switches back to code entry before FocusCode is emitted, because the
                // field holding codeFocus exists only in that state.
                viewModel.setState(TransferReset)
                viewModel.emitEvent(ErrorState2.FocusCode)
            }
            RetryAction.NONE -> Unit
        }
    }

    @Composable
    private fun PrimaryButton(text: String, colors: AppColors, loading: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
        // Disabled while loading, so a request in flight cannot be sent a second time.
        Button(
            onClick = onClick,
            enabled = enabled && !loading,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = colors.secondary),
        ) {
            // A spinner replaces the label while loading.
            if (loading) CircularProgressIndicator(Modifier.height(20.dp), color = colors.secondary, strokeWidth = 2.dp)
            else Row(horizontalArrangement = Arrangement.Center) { Text(text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) }
        }
    }
}
