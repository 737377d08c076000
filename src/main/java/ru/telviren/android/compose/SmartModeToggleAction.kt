/*
 * Reports the negated state it was built with, so an action built with true always passes false to
 * the callback.
 */
package ru.telviren.android.compose

internal class SmartModeToggleAction(
    private val onSmartModeToggle: (Boolean) -> Unit,
    private val smartModeEnabled: Boolean,
) : () -> Unit {

    override fun invoke() {
        onSmartModeToggle(!smartModeEnabled)
    }
}
