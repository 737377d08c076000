/*
 * Syncs focus and the soft keyboard with target: ActiveFocusState focuses the primary requester,
 * CapturedFocusState focuses the secondary one, and any other slot clears focus and hides the
 * keyboard.
 */
package app.ui

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun KeyboardFocusEffect(
    target: BaseSlot,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    primaryRequester: FocusRequester,
    secondaryRequester: FocusRequester
) {
    when {
        target is ActiveFocusState -> {
            // Ждём кадр перед запросом фокуса.
            withFrameNanos { }
            // runCatching swallows a failed focus request, so the keyboard is still shown
            // afterwards.
            runCatching { primaryRequester.requestFocus() }
            keyboardController?.show()
        }
        target is CapturedFocusState -> {
            withFrameNanos { }
            runCatching { secondaryRequester.requestFocus() }
            keyboardController?.show()
        }
        else -> {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }
}
