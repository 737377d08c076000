/*
 * Adapts onSecondary into a Function0 object whose invoke simply forwards the call.
 */
package ru.telviren.android.compose

private class DedAlertSecondaryAction(
    private val onSecondary: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke(): Unit {
        onSecondary()
    }
}
