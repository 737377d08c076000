/*
 * A shared function object whose invoke does nothing, usable as an inert callback.
 */
package ru.telviren.android.compose

internal object AboutAppDialogNoOp: () -> Unit{
    override fun invoke() {}
}
