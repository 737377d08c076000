/*
 * A function object that forwards every invocation to onSecondary without any check or extra work.
 */
package ru.telviren.android.compose

internal class AppUpdateSecondaryAction(
    private val onSecondary: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSecondary()
    }
}
