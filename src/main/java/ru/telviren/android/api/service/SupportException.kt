/*
 * Sealed failure types that sendMessage returns inside Result.failure, each carrying a message for
 * display; HttpError also keeps the HTTP status code.
 */
package ru.telviren.android.api.service

sealed class SupportException(message: String) : Exception(message) {
    class EncryptionFailed(message: String) : SupportException(message)
    class HmacFailed(message: String) : SupportException(message)
    class HttpError(val code: Int, message: String) : SupportException(message)
    class EmptyResponse(message: String) : SupportException(message)
    class ParseError(message: String) : SupportException(message)
    class NetworkError(message: String) : SupportException(message)
    class URLUnavailable(message: String) : SupportException(message)
    class UnknownError(message: String) : SupportException(message)
}
