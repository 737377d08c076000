/*
 * Waits 500 ms, then sets the view model's delayedFlag back to false.
 */
package app.core

import kotlinx.coroutines.delay
import ru.telviren.android.compose.TransferViewModel

private class DelayedFlagReset(private val viewModel: TransferViewModel) : SuspendAction {
    override suspend fun invoke() {
        delay(500L)
        viewModel.delayedFlag.value = false
    }
}
