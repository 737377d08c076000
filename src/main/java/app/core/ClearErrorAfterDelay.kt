/*
 * After a 500 millisecond delay, hides the view model's error by setting it false.
 */
package app.core

import kotlinx.coroutines.delay
import ru.telviren.android.email.EmailLinkViewModel

internal class ClearErrorAfterDelay(private val viewModel: EmailLinkViewModel) {
    suspend fun run() {
        delay(500)
        viewModel.errorVisible.value = false
    }
}
