/*
 * A function object that forwards every invocation to onPrimary without any check or extra work.
 */
package ru.telviren.android.compose

internal class AppUpdatePrimaryAction(
    private val onPrimary: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPrimary()
    }
}
