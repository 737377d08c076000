package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/**
 * Answer for a payment history request
 */
@Serializable
data class PaymentHistoryResponse(
    val payments: List<PaymentHistoryItem>? = null,
    val success: Boolean? = null,
    val message: String? = null
)
