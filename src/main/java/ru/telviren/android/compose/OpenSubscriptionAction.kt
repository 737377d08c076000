/*
 * Wraps the open-subscription callback as a no-argument function object that forwards each call.
 */
package ru.telviren.android.compose

internal class OpenSubscriptionAction(
    private val onOpenSubscription: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onOpenSubscription()
    }
}
