/*
 * Yields key data on success; otherwise a result code, title and message.
 */
package ru.telviren.android.util

sealed class ApiResult {
    data class Success(val keyData: String) : ApiResult()
    data class Error(val result: Int, val title: String, val message: String) : ApiResult()
}
