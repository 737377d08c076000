/*
 * Outcome of a payment request: a result code with a link, or only a code.
 */
package ru.telviren.android.util

sealed class PaymentApiResult {
    data class Success(val result: Int, val link: String) : PaymentApiResult()
    data class Error(val result: Int) : PaymentApiResult()
}
