package ru.telviren.android.compose

/**
 * Click handler forwarding to [onPrimary].
 */
private class DedAlertPrimaryAction(
    private val onPrimary: () -> Unit,
) : Function0<Unit> {
    /**
     * Calls onPrimary every time it is invoked, with no gating or debouncing here.
     */
    override operator fun invoke(): Unit {
        onPrimary()
    }
}
