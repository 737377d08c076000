/*
 * A function object that forwards every invocation to the wrapped onDismiss callback.
 */
package ru.telviren.android.compose

internal class AboutAppDialogOnDismiss(val onDismiss: () -> Unit): () -> Unit{
    override fun invoke() {
        onDismiss()
    }
}
