/*
 * Success carries a list of PaymentHistoryItem entries, which may be empty, and Error carries a
 * failure message.
 */
package ru.telviren.android.api.models

sealed class PaymentHistoryApiResult {

    data class Success(
        val history: List<PaymentHistoryItem>
    ) : PaymentHistoryApiResult()

    data class Error(
        val message: String
    ) : PaymentHistoryApiResult()
}
