package ru.telviren.android.compose

/**
 * Forwards the call to [onKeep].
 */
internal class SmartModeKeepAction(
    private val onKeep: () -> Unit,
) : () -> Unit {
    /**
     * Calls onKeep on every click and keeps no state.
     */
    override fun invoke() {
        onKeep.invoke()
    }
}
