package ru.telviren.android.compose

/**
 * Forwards the click to [onDontAsk].
 */
internal class SmartModeDontAskAction(
    private val onDontAsk: () -> Unit,
) : () -> Unit {
    /**
     * Calls onDontAsk on every click and keeps no state.
     */
    override fun invoke() {
        onDontAsk.invoke()
    }
}
