/*
 * Collects UiEvent values from a flow and turns each one into a side effect: focus and keyboard
 * changes, haptic feedback, a back callback or a copy confirmation. emit passes every event to
 * handleEvent, which matches it against ErrorState2 objects and ignores any other event. Because
 * emit suspends, the delay before focusing also holds back the next event for this collector.
 */
package app.ui

import android.os.Build
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class KeyboardEventHandler(
    private val host: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val copyActions: HapticHelper,
    private val onBack: ActionCallback,
    private val focusRequester: FocusRequester,
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) = handleEvent(value)

    private suspend fun handleEvent(event: UiEvent) {
        when (event) {
            ErrorState2.FocusCode -> {
                delay(350L)
                // requestFocus can throw when the requester is not attached to a node, so
                // runCatching drops that failure and the keyboard is still shown.
                runCatching { focusRequester.requestFocus() }
                keyboardController?.show()
            }

            ErrorState2.HideKeyboard -> {
                // Focus is cleared before the keyboard is hidden.
                focusManager.clearFocus()
                keyboardController?.hide()
            }

            ErrorState2.Error -> copyActions.vibrateCustomPattern()
            ErrorState2.Warning -> copyActions.performTick()
            ErrorState2.Success -> copyActions.performFeedback(5, 0)
            ErrorState2.Back -> onBack()
            ErrorState2.Copied -> {
                copyActions.performLightClick()
                // Below API 33 an in-app success toast confirms the copy, because from API 33 the
                // system shows its own clipboard confirmation.
                if (Build.VERSION.SDK_INT < 33) {
                    runCatching {
                        DialogStageHub.show(
                            DialogState(
                                message = "",
                                title = "ID скопирован",
                                icon = Icons.Outlined.CheckCircle,
                                type = ToastType.SUCCESS,
                            )
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
