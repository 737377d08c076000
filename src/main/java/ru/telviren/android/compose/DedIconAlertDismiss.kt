package ru.telviren.android.compose

/**
 * Calls [onDismiss] only when the alert is cancelable.
 */
internal class DedIconAlertDismiss(
    private val cancelable: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // When cancelable is false, the call is dropped and onDismiss never runs.
        if (cancelable) {
            onDismiss.invoke()
        }
    }
}
