/*
 * Sealed outcome: Success carries an integer result, and Error carries a message string.
 */
package ru.telviren.android.api.models

sealed class AddPushApiResult {
    data class Success(
        val result: Int
    ) : AddPushApiResult()
    data class Error(
        val message: String
    ) : AddPushApiResult()
}
