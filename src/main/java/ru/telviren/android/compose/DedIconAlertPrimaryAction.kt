package ru.telviren.android.compose

/**
 * Forwards the click to [onPrimary].
 */
internal class DedIconAlertPrimaryAction(
    private val onPrimary: () -> Unit,
) : () -> Unit {
    /**
     * Calls onPrimary on every click and keeps no state.
     */
    override fun invoke() {
        onPrimary.invoke()
    }
}
