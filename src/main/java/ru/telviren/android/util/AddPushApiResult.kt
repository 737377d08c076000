/*
 * Outcome of a push-add call: a numeric result, or an error message.
 */
package ru.telviren.android.util

sealed class AddPushApiResult {
    data class Success(val result: Int) : AddPushApiResult()
    data class Error(val message: String) : AddPushApiResult()
}
