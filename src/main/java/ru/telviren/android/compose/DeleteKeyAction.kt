/*
 * Wraps the delete-key callback as a no-argument function object that forwards each call.
 */
package ru.telviren.android.compose

internal class DeleteKeyAction(
    private val onDeleteKey: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onDeleteKey()
    }
}
