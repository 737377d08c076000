package app.ui

import android.content.Context
import java.io.IOException
import java.util.UUID
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.AppVersionResponse
import ru.telviren.android.api.models.VPNKeyResponse
import ru.telviren.android.api.service.ApiService
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

// This file shows part 3 of 10 of the SessionStore class. This part holds the
// server-change and app-version-check requests, which sign a payload, send it,
// and turn the reply into a result or an error.
// Members used here, declared in other parts:
//   fun mapTransportError(error: IOException)
//   fun String.trimToLength(maxLength: Int): String?
//   fun addVersionInfo(body: String): String
//   suspend fun resolveBaseUrl(): String
class SessionStore private constructor(
    private val appContext: Context,
    private val deviceInfo: ConfigBuilder,
    private val httpClient: HttpClient,
    private val json: JsonCodec
) {
    companion object {
        @Volatile
        private var instance: SessionStore? = null

        private val factory = SessionStoreFactory(25)

        private val apiPath = ApiKeys.API_PATH_V4
    }

    /**
     * This method returns a result instead of throwing. A non-2xx reply gives ApiFailure carrying
     * the HTTP code, an unreadable 2xx body gives ApiParseError, and build or transport problems
     * give ErrorResult.
     */
    suspend fun changeServer(serverId: String): ApiResult<VPNKeyResponse> {
        val path = "/change_server"

        val requestObj = ApiService.ChangeServerRequest(deviceInfo.deviceId(), serverId)

        val bodyToSign: String
        val timestamp: Long
        val nonce: String
        val signature: String
        val baseUrl: String

        try {
            // The signature covers this exact string, so the same bodyToSign must be sent
            // unchanged below. Anything added to the body after this point, including version
            // info, would no longer match the signature.
            bodyToSign = addVersionInfo(
                json.encode(ApiService.ChangeServerRequest.serializer(), requestObj)
            )
            val bodyBytes = bodyToSign.toByteArray()
            // The timestamp is in whole seconds, not milliseconds. For example, 12_345_678 ms is
            // sent as 12345.
            timestamp = System.currentTimeMillis() / 1000
            // Each call gets a fresh nonce, which is sent as X-Nonce and passed into the signature
            // alongside the timestamp.
            nonce = UUID.randomUUID().toString()

            try {
                // Throwable is caught so that Errors from the native call become a
                // SecurityException as well. The generic catch below then turns it into an
                // "Unexpected error" result.
                signature = NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // The base URL is resolved only after signing. An IOException here is reported but not
            // passed to DomainResolver.onTransportFailure, because no request has been sent yet.
            baseUrl = resolveBaseUrl()
        } catch (e: IOException) {
            reportNetworkError(e)
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }

        val responseBody: String?
        val isSuccessful: Boolean
        val response: HttpResponse

        try {
            val request = RequestBuilder(4)
                .url(baseUrl + path)
                .method(
                    "POST",
                    bodyToSign.toRequestBody("application/json; charset=utf-8".toMediaType())
                )
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            response = httpClient.newCall(request).execute()
            // Any response, including a non-2xx status, counts as success for the host that
            // answered. Only a thrown IOException counts as a transport failure.
            val requestMeta = response.request.url as ResponseMeta
            DomainResolver.onRequestSucceeded(appContext, requestMeta.host)
            // The body is read into a String here, so the status handling below works on this copy
            // and not on the response stream.
            responseBody = response.body?.string()
            isSuccessful = response.isSuccessful()
        } catch (e: IOException) {
            reportNetworkError(e)
            DomainResolver.onTransportFailure(appContext, baseUrl + path, mapTransportError(e))
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(
                Exception(
                    "Unexpected error: ${e.message}"
                )
            )
        }

        val responseCode = response.code
        try {
            // Every non-2xx path returns ApiFailure with the status code, including when the error
            // body cannot be decoded.
            if (!isSuccessful) {
                return try {
                    if (!responseBody.isNullOrEmpty()) {
                        val apiError =
                            json.decode(responseBody, APIError.serializer()) as APIError
                        // The title is cut to 80 characters and the message to 500. A null message
                        // stays null, but a message for which trimToLength returns null becomes
                        // "".
                        val errorResult = APIError.withTitleAndMessage(
                            apiError,
                            apiError.title.trimToLength(80),
                            apiError.message?.let { it.trimToLength(500) ?: "" }
                        )

                        // Only the path is logged, never the base URL.
                        AnalyticsLogger.logNetworkError(
                            code = responseCode,
                            url = path,
                            errorType = "http"
                        )

                        ApiResult.ApiFailure(errorResult, responseCode)
                    } else {
                        AnalyticsLogger.logNetworkError(
                            code = responseCode,
                            url = path,
                            errorType = "http_empty"
                        )
                        // For example, a 503 with an empty body gives the code "HTTP_503" and the
                        // response's status message as its text.
                        val fallbackCode = "HTTP_$responseCode"
                        ApiResult.ApiFailure(
                            APIError(responseCode, fallbackCode, response.message),
                            responseCode
                        )
                    }
                } catch (e: Exception) {
                    // If the error body cannot be decoded, the status code is still kept, with
                    // "PARSE_ERROR" as the code.
                    AnalyticsLogger.logNetworkError(
                        code = responseCode,
                        url = path,
                        errorType = "error_parse_failed"
                    )
                    ApiResult.ApiFailure(
                        APIError(
                            responseCode,
                            "PARSE_ERROR",
                            "Failed to parse error response: ${e.message}"
                        ), responseCode
                    )
                }
            }

            return try {
                // A 2xx reply with an empty body is an error here. The throw lands in the catch
                // below, so it is logged as "body_parse_failed" and returned as ApiParseError.
                if (!responseBody.isNullOrEmpty()) {
                    val result = json.decode(responseBody, VPNKeyResponse.serializer())
                    ApiResult.Success(result)
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(
                    code = responseCode,
                    url = path,
                    errorType = "body_parse_failed"
                )
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            reportNetworkError(e)
            DomainResolver.onTransportFailure(appContext, baseUrl + path, mapTransportError(e))
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(
                Exception(
                    "Unexpected error: ${e.message}"
                )
            )
        }
    }

    /**
     * This follows the same sign, send and decode steps as changeServer, but with its own path and
     * response type.
     */
    suspend fun checkAppVersion(): ApiResult<AppVersionResponse> {
        val path = "/check_app_version4"

        val requestObj = ApiService.CheckAppVersionRequest(deviceInfo.deviceId())

        val bodyToSign: String
        val timestamp: Long
        val nonce: String
        val signature: String
        val baseUrl: String

        try {
            bodyToSign = addVersionInfo(
                json.encode(ApiService.CheckAppVersionRequest.serializer(), requestObj)
            )
            val bodyBytes = bodyToSign.toByteArray()
            timestamp = System.currentTimeMillis() / 1000
            nonce = UUID.randomUUID().toString()

            try {
                // The same signing rules as in changeServer apply: the signature must cover the
                // exact body sent below.
                signature = NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            baseUrl = resolveBaseUrl()
        } catch (e: IOException) {
            reportNetworkError(e)
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }

        val responseBody: String?
        val isSuccessful: Boolean
        val response: HttpResponse

        try {
            val request = RequestBuilder(4)
                .url(baseUrl + path)
                .method(
                    "POST",
                    bodyToSign.toRequestBody("application/json; charset=utf-8".toMediaType())
                )
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            response = httpClient.newCall(request).execute()
            // As in changeServer, any reply marks the host as succeeded, whatever its status code.
            val requestMeta = response.request.url as ResponseMeta
            DomainResolver.onRequestSucceeded(appContext, requestMeta.host)
            responseBody = response.body?.string()
            isSuccessful = response.isSuccessful()
        } catch (e: IOException) {
            reportNetworkError(e)
            DomainResolver.onTransportFailure(appContext, baseUrl + path, mapTransportError(e))
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(
                Exception(
                    "Unexpected error: ${e.message}"
                )
            )
        }

        val responseCode = response.code
        try {
            if (!isSuccessful) {
                return try {
                    if (!responseBody.isNullOrEmpty()) {
                        val apiError =
                            json.decode(responseBody, APIError.serializer()) as APIError
                        val errorResult = APIError.withTitleAndMessage(
                            apiError,
                            apiError.title.trimToLength(80),
                            apiError.message?.let { it.trimToLength(500) ?: "" }
                        )

                        AnalyticsLogger.logNetworkError(
                            code = responseCode,
                            url = path,
                            errorType = "http"
                        )

                        ApiResult.ApiFailure(errorResult, responseCode)
                    } else {
                        AnalyticsLogger.logNetworkError(
                            code = responseCode,
                            url = path,
                            errorType = "http_empty"
                        )
                        val fallbackCode = "HTTP_$responseCode"
                        ApiResult.ApiFailure(
                            APIError(responseCode, fallbackCode, response.message),
                            responseCode
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        code = responseCode,
                        url = path,
                        errorType = "error_parse_failed"
                    )
                    ApiResult.ApiFailure(
                        APIError(
                            responseCode,
                            "PARSE_ERROR",
                            "Failed to parse error response: ${e.message}"
                        ), responseCode
                    )
                }
            }

            return try {
                if (!responseBody.isNullOrEmpty()) {
                    val result = json.decode(responseBody, AppVersionResponse.serializer())
                    ApiResult.Success(result)
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(
                    code = responseCode,
                    url = path,
                    errorType = "body_parse_failed"
                )
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            reportNetworkError(e)
            DomainResolver.onTransportFailure(appContext, baseUrl + path, mapTransportError(e))
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(
                Exception(
                    "Unexpected error: ${e.message}"
                )
            )
        }
    }

}
