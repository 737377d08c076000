package app.ui

import android.content.Context
import java.io.IOException
import java.util.UUID
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.TransferResponse
import ru.telviren.android.api.models.VPNKeyResponse
import ru.telviren.android.api.service.ApiService.GetKeyRequest
import ru.telviren.android.api.service.ApiService.MoveSubRequest
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

class ApiClient2(
    private val appContext: Context,
    private val deviceInfo: AuthStore,
    private val json: JsonCodec,
    private val httpClient: HttpClient
) {

    companion object {
        val API_PATH = ApiKeys.API_PATH_V4
        private const val MAX_ERROR_TITLE = 80
        private const val MAX_ERROR_MESSAGE = 500

        @Volatile
        var instance: ApiClient2? = null
    }


    suspend fun fetchKey(keyId: String): ApiResult {
        val path = "/getkey"
        val requestBody = GetKeyRequest(
            device = deviceInfo.deviceId(),
            id = keyId
        )
        // Set once the full URL is known, so transport failures can be reported for it
        var requestUrl: String? = null
        try {
            // Version info is added before the bytes are signed. Anything appended after this
            // point would not be covered by the signature.
            val jsonPayload = addVersionInfo(
                json.encode(GetKeyRequest.serializer(), requestBody)
            )

            // The signature covers these exact bytes, and the same jsonPayload string is sent as
            // the body. Changing the payload after this line breaks the match.
            val hmacBody = jsonPayload.toByteArray()
            // Whole seconds, not milliseconds. For example, 12_345 ms becomes 12.
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()
            
            // Generate HMAC signature using the native bridge
            val hmacSignature = try {
                NativeBridge.d(
                    hmacBody,
                    timestamp,
                    nonce,
                    false
                )
            } catch (e: Throwable) {
                // Any Throwable from signing, Errors included, becomes a SecurityException. The
                // outer catch(Exception) turns it into an "Unexpected error" result, so no
                // transport failure is reported.
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // The URL is not passed to the signing call, so the base can be resolved after
            // signing.
            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            requestUrl = url
            val request = RequestBuilder(4)
                .url(url)
                .method(
                    "POST",
                    jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                )
                .apply {
                    header("Content-Type", "application/json; charset=utf-8")
                    header("X-Timestamp", timestamp.toString())
                    header("X-Nonce", nonce)
                    header("X-HMAC-Signature", hmacSignature)
                }
                .build()

            val response = httpClient.newCall(request).execute()
            // Any HTTP response, 4xx and 5xx included, counts as reaching the domain. The URL
            // reported is taken from the response's request.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.urlString)

            // The body is read once here so both branches parse the same string. A read failure
            // here is an IOException that arrives after success was already reported.
            val responseBody = response.body?.string()

            return if (response.isSuccessful()) {
                try {
                    // A blank 2xx body is treated as a parse error, not as success.
                    if (responseBody.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }

                    val keyResponse = json.decode(
                        responseBody,
                        VPNKeyResponse.serializer()
                    )

                    Success(keyResponse)
                } catch (e: Exception) {
                    // This covers both the empty-body case and decoding failures.
                    ApiMetrics.recordFailure(response.code, path, "body_parse_failed")
                    ApiParseError(e)
                }
            } else {
                try {
                    if (responseBody.isNullOrEmpty()) {
                        ApiMetrics.recordFailure(response.code, path, "http_empty")
                        ApiFailure(
                            APIError(
                                code = response.code,
                                title = "HTTP_${response.code}",
                                message = response.message
                            ),
                            response.code
                        )
                    } else {
                        val errorResponse = json.decode(
                            responseBody,
                            APIError.serializer()
                        )

                        // A null message stays null. If trimming yields null, an empty string is
                        // used instead.
                        val safeError = errorResponse.withTitleAndMessage(
                            title = trimToLength(errorResponse.title, MAX_ERROR_TITLE),
                            message = errorResponse.message?.let { trimToLength(it, MAX_ERROR_MESSAGE) ?: "" }
                        )

                        ApiMetrics.recordFailure(response.code, path, "http")
                        ApiFailure(safeError, response.code)
                    }
                } catch (e: Exception) {
                    // Anything thrown while building the error, including a malformed error body,
                    // still yields an ApiFailure carrying the HTTP code.
                    ApiMetrics.recordFailure(response.code, path, "error_parse_failed")
                    ApiFailure(
                        APIError(
                            code = response.code,
                            title = "PARSE_ERROR",
                            message = "Failed to parse error response: ${e.message}"
                        ),
                        response.code
                    )
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            // This is null when the IOException came before the URL was built, and then no domain
            // is reported.
            requestUrl?.let { failedUrl ->
                DomainResolver.onTransportFailure(appContext, failedUrl, mapTransportError(e))
            }
            return ErrorResult(e)
        } catch (e: Exception) {
            // Only the message of the original exception is kept; its type and stack are dropped.
            return ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    suspend fun moveSubscription(oldId: String, newId: String): ApiResult {
        val path = "/move_sub"
        val requestBody = MoveSubRequest(
            device = deviceInfo.deviceId(),
            oldId = oldId,
            newId = newId
        )
        // Set once the full URL is known, so transport failures can be reported for it
        var requestUrl: String? = null
        try {
            val jsonPayload = addVersionInfo(
                json.encode(MoveSubRequest.serializer(), requestBody)
            )

            // The same signing rules apply as in fetchKey: the payload must not change after these
            // bytes are taken.
            val hmacBody = jsonPayload.toByteArray()
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()
            
            // Generate HMAC signature using the native bridge
            val hmacSignature = try {
                NativeBridge.d(
                    hmacBody,
                    timestamp,
                    nonce,
                    false
                )
            } catch (e: Throwable) {
                // Like fetchKey, this ends up in the "Unexpected error" branch, not the transport
                // failure path.
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            requestUrl = url
            val request = RequestBuilder(4)
                .url(url)
                .method(
                    "POST",
                    jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                )
                .apply {
                    header("Content-Type", "application/json; charset=utf-8")
                    header("X-Timestamp", timestamp.toString())
                    header("X-Nonce", nonce)
                    header("X-HMAC-Signature", hmacSignature)
                }
                .build()

            val response = httpClient.newCall(request).execute()
            // Any HTTP status counts as a successful request here.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.urlString)

            val responseBody = response.body?.string()

            return if (response.isSuccessful()) {
                try {
                    // A blank 2xx body is reported as ApiParseError.
                    if (responseBody.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }

                    val transferResponse = json.decode(
                        responseBody,
                        TransferResponse.serializer()
                    )

                    Success(transferResponse)
                } catch (e: Exception) {
                    ApiMetrics.recordFailure(response.code, path, "body_parse_failed")
                    ApiParseError(e)
                }
            } else {
                try {
                    if (responseBody.isNullOrEmpty()) {
                        ApiMetrics.recordFailure(response.code, path, "http_empty")
                        ApiFailure(
                            APIError(
                                code = response.code,
                                title = "HTTP_${response.code}",
                                message = response.message
                            ),
                            response.code
                        )
                    } else {
                        val errorResponse = json.decode(
                            responseBody,
                            APIError.serializer()
                        )

                        // Title and message are capped by MAX_ERROR_TITLE and MAX_ERROR_MESSAGE. A
                        // null message stays null.
                        val safeError = errorResponse.withTitleAndMessage(
                            title = trimToLength(errorResponse.title, MAX_ERROR_TITLE),
                            message = errorResponse.message?.let { trimToLength(it, MAX_ERROR_MESSAGE) ?: "" }
                        )

                        ApiMetrics.recordFailure(response.code, path, "http")
                        ApiFailure(safeError, response.code)
                    }
                } catch (e: Exception) {
                    ApiMetrics.recordFailure(response.code, path, "error_parse_failed")
                    ApiFailure(
                        APIError(
                            code = response.code,
                            title = "PARSE_ERROR",
                            message = "Failed to parse error response: ${e.message}"
                        ),
                        response.code
                    )
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            // This is null if the failure came before the URL was built.
            requestUrl?.let { failedUrl ->
                DomainResolver.onTransportFailure(appContext, failedUrl, mapTransportError(e))
            }
            return ErrorResult(e)
        } catch (e: Exception) {
            return ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

}
