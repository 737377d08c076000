/*
 * A shared function object whose invoke does nothing, for an inert update-dialog callback.
 */
package ru.telviren.android.compose

internal object AppUpdateDialogNoOp : () -> Unit {
    override fun invoke() {}
}
