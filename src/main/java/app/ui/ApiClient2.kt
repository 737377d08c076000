package app.ui

import android.content.Context
import java.io.IOException
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.AppUpdateResponse
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.api.service.ApiService.CheckAppVersionRequest
import ru.telviren.android.api.service.ApiService.EmailClaimRequest
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

/**
 * Основной API клиент приложения
 * Предоставляет методы для взаимодействия с backend API
 * @param appContext Application context for Android components
 * @param deviceInfo Source of device information
 * @param httpClient HTTP client for network requests
 * @param json JSON codec for serialization
 */
class ApiClient2(
    private val appContext: Context,
    private val deviceInfo: AuthStore,
    private val httpClient: HttpClient,
    private val json: JsonCodec
) {

    companion object {

        /**
         * API path для v4 endpoints
         */
        private val apiPath = ApiKeys.API_PATH_V4

        @Volatile
        private var instance: ApiClient2? = null


        private const val JOB_KEY_ID = 25
        private val jobKey = JobKey(JOB_KEY_ID)
    }

    /**
     * Checks if app update is available
     * @return ApiResult with AppUpdateResponse or error
     */
    suspend fun checkAppVersion2(): ApiResult {
        val endpoint = "/check_version_app_new"
        // Stays null until the URL is built, so failures during encoding or signing never reach
        // onTransportFailure.
        var requestUrl: String? = null
        return try {
                val requestBody = CheckAppVersionRequest(
                    deviceInfo.getDeviceInfo()
                )
            val jsonPayload = json.encode(CheckAppVersionRequest.serializer(), requestBody)
            val annotated = addVersionInfo(jsonPayload)
            // The signer receives bytes from the same `annotated` string that is sent as the body,
            // so the X-HMAC-Signature value is derived from exactly what goes on the wire. Any
            // change to the body after this line breaks that link.
            val requestBodyBytes = annotated.toByteArray(Charsets.UTF_8)

                // Whole seconds, not milliseconds: 12_345 ms becomes 12. The same value goes to
                // the signer and to X-Timestamp.
                val timestamp = System.currentTimeMillis() / 1000L
                // A new random value is used on every call, and the same string goes to the signer
                // and to X-Nonce.
                val nonce = java.util.UUID.randomUUID().toString()

                // Any Throwable, Errors included, becomes a SecurityException. That is not an
                // IOException, so it ends in the generic catch and the domain resolver is not
                // told.
                val signature = try {
                    NativeBridge.d(requestBodyBytes, timestamp.toLong(), nonce, false)
                } catch (t: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${t.message}")
                }

            val baseUrl = resolveBaseUrl()
            requestUrl = baseUrl + endpoint
            val response = RequestBuilder(4).url(requestUrl).method(
                "POST",
                annotated.toRequestBody("application/json; charset=utf-8".toMediaType())
            ).addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("X-Timestamp", timestamp.toString())
                .addHeader("X-Nonce", nonce)
                .addHeader("X-HMAC-Signature", signature).build().let { request ->
                    httpClient.newCall(request).execute()
                }

            // Runs for any HTTP response, 4xx and 5xx included, because the host did answer. It
            // uses the host of the final request, which after an OkHttp redirect can differ from
            // baseUrl.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val bodyString = response.body?.string()
            val success = response.isSuccessful()
            val code = response.code
            if (!success) {
                // An empty error body yields an APIError of "HTTP_<code>" with the status message.
                // Otherwise the server's error is capped at 80 characters and its message at 500.
                // If decoding fails, the result is still an ApiFailure carrying the status code,
                // not an ApiParseError.
                return try {
                    if (bodyString.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(code, endpoint, "http_empty")
                        ApiFailure(APIError(code, "HTTP_$code", response.message), code)
                    } else {
                        val errorObj = json.decode(bodyString, APIError.serializer())
                        val sanitizedError = errorObj.copy(
                            error = errorObj.error.trimToLength(80),
                            message = errorObj.message?.let { it.trimToLength(500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(code, endpoint, "http")
                        ApiFailure(sanitizedError, code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(code, endpoint, "error_parse_failed")
                    ApiFailure(APIError(code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"), code)
                }
            }

            // A 2xx response with a null or empty body is reported as ApiParseError, never as
            // Success.
            return try {
                if (bodyString.isNullOrEmpty()) throw IllegalStateException("Empty response body")

                val parsed = json.decode(bodyString, AppUpdateResponse.serializer())
                Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(code, endpoint, "body_parse_failed")
                ApiParseError(e)
            }

        } catch (e: IOException) {
            Logger.log(e)
            requestUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ErrorResult(e)
        } catch (e: Exception) {
            // Only the message of the original exception survives. Its type and stack trace are
            // dropped.
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Claims email
     * @param email User email address
     * @param code Code sent with the claim request
     * @return ApiResult with EmailClaimResponse or error
     */
    suspend fun claimEmail(email: String, code: String): ApiResult {
        val endpoint = "/email_claim"
        var requestUrl: String? = null
        return try {
                val requestBody = EmailClaimRequest(
                    deviceInfo.getDeviceInfo(),
                    email,
                    code,
                )
            val jsonPayload = json.encode(EmailClaimRequest.serializer(), requestBody)
            val annotated = addVersionInfo(jsonPayload)
            val requestBodyBytes = annotated.toByteArray(Charsets.UTF_8)

                val timestamp = System.currentTimeMillis() / 1000L
                val nonce = java.util.UUID.randomUUID().toString()

                // The signing, header and result rules here are the same as in checkAppVersion2.
                val signature = try {
                    NativeBridge.d(requestBodyBytes, timestamp.toLong(), nonce, false)
                } catch (t: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${t.message}")
                }

            val baseUrl = resolveBaseUrl()
            requestUrl = baseUrl + endpoint
            val response = RequestBuilder(4).url(requestUrl).method(
                "POST",
                annotated.toRequestBody("application/json; charset=utf-8".toMediaType())
            ).addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("X-Timestamp", timestamp.toString())
                .addHeader("X-Nonce", nonce)
                .addHeader("X-HMAC-Signature", signature).build().let { request ->
                    httpClient.newCall(request).execute()
                }

            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val bodyString = response.body?.string()
            val success = response.isSuccessful()
            val code = response.code
            if (!success) {
                return try {
                    if (bodyString.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(code, endpoint, "http_empty")
                        ApiFailure(APIError(code, "HTTP_$code", response.message), code)
                    } else {
                        val errorObj = json.decode(bodyString, APIError.serializer())
                        val sanitizedError = errorObj.copy(
                            error = errorObj.error.trimToLength(80),
                            message = errorObj.message?.let { it.trimToLength(500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(code, endpoint, "http")
                        ApiFailure(sanitizedError, code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(code, endpoint, "error_parse_failed")
                    ApiFailure(APIError(code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"), code)
                }
            }

            return try {
                if (bodyString.isNullOrEmpty()) throw IllegalStateException("Empty response body")

                val parsed = json.decode(bodyString, EmailClaimResponse.serializer())
                Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(code, endpoint, "body_parse_failed")
                ApiParseError(e)
            }

        } catch (e: IOException) {
            Logger.log(e)
            requestUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

}
