package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Single payment record of the payment history
 */
@Serializable
data class PaymentHistoryItem(
    val id: String = "",
    val date: Long = 0,
    val description: String = "",
    val amount: String = "",
    @SerialName("status")
    val statusString: String = "success"
) {
    /** The payment's date (dd.MM.yyyy, from seconds). */
    val formattedDate: String get() = formatDay(date)
}
