/*
 * Success wraps an ActivationResponse and Error wraps a message; callers must handle both.
 */
package ru.telviren.android.api.models

sealed class PaymentApiResult {
    data class Success(val response: ActivationResponse) : PaymentApiResult()
    data class Error(val message: String) : PaymentApiResult()
}
