package ru.telviren.android.compose

/**
 * Forwards to the callback with no arguments and holds no state of its own.
 */
internal class ToggleDeviceIdAction(
    private val onToggleDeviceId: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onToggleDeviceId()
    }
}
