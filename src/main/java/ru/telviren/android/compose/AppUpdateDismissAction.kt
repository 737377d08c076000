/*
 * A dismiss callback that calls onDismiss only when cancelable is true; otherwise invoking it does
 * nothing.
 */
package ru.telviren.android.compose

internal class AppUpdateDismissAction(
    private val cancelable: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (cancelable) onDismiss()
    }
}
