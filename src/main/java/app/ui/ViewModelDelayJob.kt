/*
 * Waits 200 ms, then calls requestCode; cancelling during the wait skips the request.
 */
package app.ui

import ru.telviren.android.compose.TransferViewModel
import kotlinx.coroutines.delay

class ViewModelDelayJob(
    private val viewModel: TransferViewModel
) {
    suspend operator fun invoke() {
        delay(200L)
        viewModel.requestCode()
    }
}
