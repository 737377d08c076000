/*
 * The wrapper remembered by the about dialog's close button; each invoke calls onDismiss.
 */
package ru.telviren.android.compose

internal class AboutAppDialogOnDismissAction(val onDismiss: () -> Unit): () -> Unit{
    override fun invoke() {
        onDismiss()
    }
}
