/*
 * Two-case result: Success holds an integer result, Error holds a message, so a when over both
 * needs no else.
 */
package ru.telviren.android.api.models

sealed class CancelServiceApiResult {
    data class Success(
        val result: Int
    ) : CancelServiceApiResult()
    data class Error(
        val message: String
    ) : CancelServiceApiResult()
}
