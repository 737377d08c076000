package app.ui

import android.content.Context
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.api.models.EmailStartResponse
import ru.telviren.android.api.service.ApiService.EmailConfirmRequest
import ru.telviren.android.api.service.ApiService.EmailStartRequest
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge
import java.io.IOException
import java.util.UUID

/**
 * Sends signed POSTs to the email endpoints and maps each outcome to an ApiResult: Success for a
 * parsed 2xx, ApiFailure for non-2xx, ApiParseError for an unreadable 2xx, ErrorResult otherwise.
 */
class SessionStore(
    private val appContext: Context,
    private val deviceInfo: DeviceInfo,
    private val httpClient: OkHttpClient,
    private val json: Json
) {

    companion object {
        @Volatile
        private var instance: SessionStore? = null
        private val requestLimiter = RequestLimiter(25)
        private val apiPath = ApiKeys.API_PATH_V4
    }

    suspend fun startEmail(email: String, params: PurchaseParams): ApiResult {
        // Set once the base URL is known; reported on transport failures.
        var apiUrl: String? = null
        return try {
            val request = EmailStartRequest(
                deviceInfo.deviceId(),
                email,
                params.payload
            )

            // The signed bytes come from this same string that is sent as the body, so any change
            // to fullJson must happen before bodyBytes is taken.
            val fullJson = addVersionInfo(json.encodeToString(EmailStartRequest.serializer(), request))
            val bodyBytes = fullJson.toByteArray(Charsets.UTF_8)

            // Whole seconds, e.g. 1700000000123 ms becomes 1700000000. The same value goes to d
            // and to X-Timestamp.
            val timestamp = System.currentTimeMillis() / 1000
            // A fresh value per call. The same string goes to d and to X-Nonce.
            val nonce = UUID.randomUUID().toString()

            // Sign the request body together with the timestamp and nonce.
            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (t: Throwable) {
                // Throwable also catches Errors raised by d. The SecurityException is not an
                // IOException, so it lands in the generic catch, and no transport failure is
                // reported.
                throw SecurityException("Failed to generate HMAC signature: ${t.message}")
            }

            // Assigned only after signing, so failures before this point leave apiUrl null and
            // skip the DomainResolver report.
            apiUrl = "${resolveBaseUrl()}/email_start"

            val req = Request.Builder()
                .url(apiUrl)
                .method("POST", fullJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            // execute() blocks the calling thread even inside this suspend function.
            val resp = httpClient.newCall(req).execute()
            // Runs for any HTTP response, including non-2xx. The host is taken from the final
            // request, which can differ from apiUrl after redirects.
            DomainResolver.onRequestSucceeded(appContext, resp.request.url.host)
            val body = resp.body?.string()

            if (!resp.isSuccessful) {
                val errorInfo = try {
                    if (!body.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), body)
                        // Caps the title at 80 characters and the message at 500. A null message
                        // stays null.
                        error.withTitleAndMessage(
                            trimToLength(error.title, 80),
                            error.message?.let { trimToLength(it, 500) ?: "" }
                        ).also {
                            // Logged only when the error body parsed. A parse failure logs
                            // error_parse_failed instead.
                            AnalyticsLogger.logNetworkError(resp.code, "/email_start", "http")
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(resp.code, "/email_start", "http_empty")
                        // A 503 with an empty body yields code "HTTP_503".
                        APIError(resp.code, "HTTP_${resp.code}", resp.message)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_start", "error_parse_failed")
                    APIError(resp.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                }
                ApiFailure(errorInfo, resp.code)
            } else {
                try {
                    if (body.isNullOrEmpty()) {
                        // An empty 2xx body is reported as a parse error, not as Success.
                        throw IllegalStateException("Empty response body")
                    }
                    val parsed = json.decodeFromString(EmailStartResponse.serializer(), body)
                    Success(parsed)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_start", "body_parse_failed")
                    ApiParseError(e)
                }
            }
        } catch (e: IOException) {
            // This also catches IOExceptions from reading the body, which happen after
            // onRequestSucceeded has already run.
            ErrorLogger.log(e)
            apiUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ErrorResult(e)
        } catch (e: Exception) {
            // Only the original message is kept. These are not passed to ErrorLogger.
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Follows the same flow and result mapping as startEmail. Only the request fields and the
     * endpoint differ.
     */
    suspend fun confirmEmail(email: String, code: String, params: PurchaseParams, twoPan: Boolean): ApiResult {
        // Set once the base URL is known; reported on transport failures.
        var apiUrl: String? = null
        return try {
            val request = EmailConfirmRequest(
                deviceInfo.deviceId(),
                email,
                code,
                params.payload,
                twoPan
            )

            val fullJson = addVersionInfo(json.encodeToString(EmailConfirmRequest.serializer(), request))
            val bodyBytes = fullJson.toByteArray(Charsets.UTF_8)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            // Sign the request body together with the timestamp and nonce.
            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (t: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${t.message}")
            }

            apiUrl = "${resolveBaseUrl()}/email_confirm"

            val req = Request.Builder()
                .url(apiUrl)
                .method("POST", fullJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val resp = httpClient.newCall(req).execute()
            DomainResolver.onRequestSucceeded(appContext, resp.request.url.host)
            val body = resp.body?.string()

            if (!resp.isSuccessful) {
                val errorInfo = try {
                    if (!body.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), body)
                        error.withTitleAndMessage(
                            trimToLength(error.title, 80),
                            error.message?.let { trimToLength(it, 500) ?: "" }
                        ).also {
                            AnalyticsLogger.logNetworkError(resp.code, "/email_confirm", "http")
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(resp.code, "/email_confirm", "http_empty")
                        APIError(resp.code, "HTTP_${resp.code}", resp.message)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_confirm", "error_parse_failed")
                    APIError(resp.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                }
                ApiFailure(errorInfo, resp.code)
            } else {
                try {
                    if (body.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }
                    val parsed = json.decodeFromString(EmailConfirmResponse.serializer(), body)
                    Success(parsed)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_confirm", "body_parse_failed")
                    ApiParseError(e)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            apiUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

}
