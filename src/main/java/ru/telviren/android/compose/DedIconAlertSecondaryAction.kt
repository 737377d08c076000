package ru.telviren.android.compose

/**
 * Forwards the click to [onSecondary].
 */
internal class DedIconAlertSecondaryAction(
    private val onSecondary: () -> Unit,
) : () -> Unit {
    /**
     * Calls onSecondary on every click and keeps no state.
     */
    override fun invoke() {
        onSecondary.invoke()
    }
}
