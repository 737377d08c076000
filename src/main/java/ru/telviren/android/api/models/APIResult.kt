package ru.telviren.android.api.models

/**
 * The result of an ApiService call: the decoded reply, the server's error with the HTTP status, a
 * failure before any reply, or a 2xx reply that could not be decoded.
 */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()

    data class Error(val error: APIError, val code: Int) : APIResult<Nothing>()

    data class NetworkError(val exception: Exception) : APIResult<Nothing>() {
        val message: String get() = exception.message ?: exception.javaClass.simpleName
    }

    data class ParseError(val exception: Exception) : APIResult<Nothing>() {
        val message: String get() = exception.message ?: exception.javaClass.simpleName
    }
}
