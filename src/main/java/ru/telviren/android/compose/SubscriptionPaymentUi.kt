/*
 * Holds one payment's display strings; status defaults to "success" when omitted.
 */
package ru.telviren.android.compose

data class SubscriptionPaymentUi(
    val date: String,
    val description: String,
    val amount: String,
    val status: String = "success",
)
