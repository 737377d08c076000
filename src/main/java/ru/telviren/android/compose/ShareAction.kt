/*
 * Wraps the share callback as a no-argument function object that forwards each call.
 */
package ru.telviren.android.compose

internal class ShareAction(
    private val onShare: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onShare()
    }
}
