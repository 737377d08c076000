/*
 * Immutable value record for one payment entry; data class equality compares all four fields.
 */
package ru.telviren.android.model

data class PaymentHistory(
    val date: String,
    val description: String,
    val amount: String,
    val iconRes: Int
)
