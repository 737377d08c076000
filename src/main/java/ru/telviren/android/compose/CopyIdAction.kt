/*
 * Wraps the copy-id callback as a no-argument function object that forwards each call.
 */
package ru.telviren.android.compose

internal class CopyIdAction(
    private val onCopyId: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onCopyId()
    }
}
