package ru.telviren.android.compose

/**
 * Forwards the click to [onDisable].
 */
internal class SmartModeDisableAction(
    private val onDisable: () -> Unit,
) : () -> Unit {
    /**
     * Calls onDisable on every click and keeps no state.
     */
    override fun invoke() {
        onDisable.invoke()
    }
}
