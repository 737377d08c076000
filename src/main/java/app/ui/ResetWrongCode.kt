/*
 * Clears the model's wrong-code flag after a half-second suspension.
 */
package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.email.EmailLinkViewModel

internal suspend fun resetWrongCode(model: EmailLinkViewModel) {
    delay(500)
    model.wrongCode.value = false
}
