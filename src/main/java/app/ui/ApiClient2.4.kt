package app.ui

import android.content.Context
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.ClientLogsRequest
import ru.telviren.android.api.models.ClientLogsResponse
import ru.telviren.android.api.models.MoveCodeResponse
import ru.telviren.android.api.service.ApiService.MoveCodeRequest
import ru.telviren.android.security.NativeBridge
import java.io.IOException
import java.util.UUID

/**
 * Singleton API client.
 */
class ApiClient2(
    private val appContext: Context,
    private val deviceInfo: ApiDeviceInfo,
    private val httpClient: OkHttpClient,
    private val json: Json
) {
    suspend fun requestMoveCode(moveCode: String): ApiResult {
        val requestPath = "/request_move_code"
        val deviceId = deviceInfo.getDeviceId()
        val request = MoveCodeRequest(deviceId, moveCode)

        var baseUrlUsed: String? = null
        try {
            val requestBody = json.encodeToString(MoveCodeRequest.serializer(), request)
            // The signature is computed over this exact string and the same string is sent as the
            // body. Any change to the body after this point must happen before signing, or the
            // signature will not match.
            val requestBodyPlus = requestBody.addVersionInfo()

            // The timestamp is in whole seconds, and the nonce is new on every call, so each
            // request carries its own pair of signing inputs.
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            // Signing errors become a SecurityException. The generic Exception handler below turns
            // it into ErrorResult. Because baseUrlUsed is still null at that point, no domain is
            // reported as failed.
            val signature = try {
                NativeBridge.d(requestBodyPlus.toByteArray(), timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // baseUrlUsed is assigned only here. A later IOException can therefore blame a
            // specific domain, while failures before this line cannot.
            baseUrlUsed = resolveBaseUrl() + requestPath
            val httpRequest = Request.Builder().apply {
                url(baseUrlUsed)
                method("POST", requestBodyPlus.toRequestBody("application/json; charset=utf-8".toMediaType()))
                header("Content-Type", "application/json; charset=utf-8")
                header("X-Timestamp", timestamp.toString())
                header("X-Nonce", nonce)
                header("X-HMAC-Signature", signature)
            }.build()

            val response = httpClient.newCall(httpRequest).execute()

            // Any HTTP response, even an error status, counts as the host being reachable. The
            // host comes from the response's request, which is the final one after any redirects.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)

            // This reads the whole body once. Both the error branch and the success branch use
            // this single string.
            val responseBody = response.body?.string()

            if (!response.isSuccessful) {
                return try {
                    if (!responseBody.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), responseBody)
                        // The server's title is capped at 80 characters and its message at 500
                        // before they are passed on.
                        val trimmed = error.withTitleAndMessage(
                            title = error.title.trimToLength(80),
                            message = error.message?.let { it.trimToLength(500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(response.code, requestPath, "http")
                        ApiResult.ApiFailure(trimmed, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, requestPath, "http_empty")
                        // With no error body to parse, the status code and reason phrase are used
                        // in its place.
                        val error = APIError(
                            code = response.code,
                            title = "HTTP_${response.code}",
                            message = response.message
                        )
                        ApiResult.ApiFailure(error, response.code)
                    }
                } catch (e: Exception) {
                    // An error body that is not a valid APIError still yields ApiFailure, keeping
                    // the real HTTP code, rather than a parse error.
                    AnalyticsLogger.logNetworkError(response.code, requestPath, "error_parse_failed")
                    val error = APIError(
                        code = response.code,
                        title = "PARSE_ERROR",
                        message = "Failed to parse error response: ${e.message}"
                    )
                    ApiResult.ApiFailure(error, response.code)
                }
            }

            return try {
                // A 2xx response with an empty body is reported as ApiParseError, not Success.
                if (responseBody.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                val result = json.decodeFromString(MoveCodeResponse.serializer(), responseBody)
                ApiResult.Success(result)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, requestPath, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            // Only transport failures that happen after a URL was built are passed to
            // DomainResolver.
            if (baseUrlUsed != null) {
                DomainResolver.onTransportFailure(
                    appContext,
                    failedBaseUrl = baseUrlUsed,
                    error = mapTransportError(e)
                )
            }
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            // Non-IO failures, including the signing SecurityException, lose their type here. Only
            // the message is kept.
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Отправка клиентских логов на сервер.
     */
    suspend fun sendClientLogs(path: String, body: ClientLogsRequest): ApiResult {
        // vendorId is always replaced with this device's id, whatever the caller put in body.
        val requestBody = body.copy(
            vendorId = deviceInfo.getDeviceId()
        )

        var baseUrlUsed: String? = null
        try {
            val requestBodyStr = json.encodeToString(ClientLogsRequest.serializer(), requestBody)
            val requestBodyPlus = requestBodyStr.addVersionInfo()

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()
            val signature = try {
                NativeBridge.d(requestBodyPlus.toByteArray(), timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // path is appended as is, so it needs a leading slash, as in "/request_move_code".
            baseUrlUsed = resolveBaseUrl() + path
            val httpRequest = Request.Builder().apply {
                url(baseUrlUsed)
                method("POST", requestBodyPlus.toRequestBody("application/json; charset=utf-8".toMediaType()))
                header("Content-Type", "application/json; charset=utf-8")
                header("X-Timestamp", timestamp.toString())
                header("X-Nonce", nonce)
                header("X-HMAC-Signature", signature)
            }.build()

            val response = httpClient.newCall(httpRequest).execute()

            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)

            val responseBody = response.body?.string()

            if (!response.isSuccessful) {
                return try {
                    if (!responseBody.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), responseBody)
                        val trimmed = error.withTitleAndMessage(
                            title = error.title.trimToLength(80),
                            message = error.message?.let { it.trimToLength(500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        ApiResult.ApiFailure(trimmed, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        ApiResult.ApiFailure(
                            error = APIError(
                                code = response.code,
                                title = "HTTP_${response.code}",
                                message = response.message
                            ),
                            httpCode = response.code
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    ApiResult.ApiFailure(
                        error = APIError(
                            code = response.code,
                            title = "PARSE_ERROR",
                            message = "Failed to parse error response: ${e.message}"
                        ),
                        httpCode = response.code
                    )
                }
            }

            return try {
                if (responseBody.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                val result = json.decodeFromString(ClientLogsResponse.serializer(), responseBody)
                ApiResult.Success(result)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, path, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            if (baseUrlUsed != null) {
                DomainResolver.onTransportFailure(
                    appContext,
                    failedBaseUrl = baseUrlUsed,
                    error = mapTransportError(e)
                )
            }
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }
}
