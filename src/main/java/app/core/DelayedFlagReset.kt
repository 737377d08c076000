/*
 * Waits 500 ms through MathUtil.delay, then sets the view model's delayedFlag back to false.
 */
package app.core

import ru.telviren.android.compose.TransferViewModel

private class DelayedFlagReset(private val viewModel: TransferViewModel) : SuspendAction {
    override suspend fun invoke() {
        MathUtil.delay(500L)
        viewModel.delayedFlag.value = false
    }
}
