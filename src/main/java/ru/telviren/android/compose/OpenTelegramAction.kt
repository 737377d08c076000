/*
 * Wraps the open-Telegram callback as a no-argument function object that forwards each call.
 */
package ru.telviren.android.compose

internal class OpenTelegramAction(
    private val onOpenTelegram: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onOpenTelegram()
    }
}
