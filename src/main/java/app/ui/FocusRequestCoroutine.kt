package app.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import ru.telviren.android.compose.TransferViewModel

/**
 * Suspends while collecting viewModel.events. One KeyboardEventHandler built here receives every
 * event and gets the scope, which is not used for the collection.
 */
suspend fun focusRequestCoroutine(scope: CoroutineScope, viewModel: TransferViewModel, keyboardController: SoftwareKeyboardController?, focusManager: FocusManager, owner: HapticHelper, state: ActionCallback, focusRequester: FocusRequester) {
    viewModel.events.collect(KeyboardEventHandler(scope, keyboardController, focusManager, owner, state, focusRequester))
}
