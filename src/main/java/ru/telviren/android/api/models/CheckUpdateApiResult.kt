/*
 * Wraps an UpdateCheckResponse on success or a message string on failure, and a when over both
 * cases is exhaustive.
 */
package ru.telviren.android.api.models

sealed class CheckUpdateApiResult {
    data class Success(
        val response: UpdateCheckResponse
    ) : CheckUpdateApiResult()
    data class Error(
        val message: String
    ) : CheckUpdateApiResult()
}
