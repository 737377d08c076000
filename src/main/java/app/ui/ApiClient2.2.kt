package app.ui

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.api.service.ApiService.MainEnvRequest
import ru.telviren.android.api.service.ApiService.MainRequest
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge
import java.io.IOException
import java.util.UUID

// This excerpt shows the main-request sending part of ApiClient2. It signs the
// request body with an HMAC, posts it to the main endpoint, and turns the
// response or any failure into an ApiResult.
internal sealed class ApiResult {
    /**
     * Successful status with a decoded body.
     */
    data class Success(val response: APIResponse) : ApiResult()
    /**
     * Transport failure or any unexpected exception.
     */
    data class ErrorResult(val error: Throwable) : ApiResult()
    /**
     * Unsuccessful HTTP status, with the server's error or a synthesized one.
     */
    data class HttpErrorResult(val error: APIError, val httpStatus: Int?) : ApiResult()
    /**
     * Successful status but an empty or undecodable body.
     */
    data class ParseErrorResult(val error: Exception) : ApiResult()
}
internal class ApiClient2(
    private val appContext: Context,
    private val deviceInfo: DeviceInfoProvider,
    private val httpClient: HttpClient,
    private val json: Json
) {

    companion object {
        @Volatile
        private var instance: ApiClient2? = null
        private val apiPath = ApiKeys.API_PATH_V4

    }

    suspend fun sendMainRequest(): ApiResult {
        // A non-string boolean flag set to true in the config turns off sending environment data.
        val envId = (ConfigStore.getMainConfig()?.envId as? JsonPrimitive)
            ?.takeIf { !it.isString }
            ?.booleanOrNull
        val envCountry = if (envId == true) {
            null
        } else {
            // If envFallback throws or returns an empty value, envCountry is null and the plain
            // MainRequest is sent instead.
            runCatching { envFallback.invoke().takeIf { it.isNotEmpty() } }.getOrNull()
        }
        val mainRequest = if (envCountry != null) {
            MainEnvRequest(
                envCountry,
                deviceInfo.invoke()
            )
        } else {
            MainRequest(deviceInfo.invoke())
        }
        val mainEndpoint = "/main"
        return try {
            val jsonBody = if (mainRequest is MainEnvRequest) {
                prepareRequestBody(json.encodeToString(MainEnvRequest.serializer(), mainRequest))
            } else {
                prepareRequestBody(json.encodeToString(MainRequest.serializer(), mainRequest as MainRequest))
            }
            // Seconds, not milliseconds. The same timestamp and nonce that are signed here must be
            // sent unchanged as the X-Timestamp and X-Nonce headers.
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()
            val header = try {
                NativeBridge.d(
                    jsonBody.toByteArray(Charsets.UTF_8),
                    timestamp,
                    nonce,
                    false
                )
            } catch (e: Throwable) {
                // SecurityException is an Exception, so the catch below turns a signing failure
                // into an "Unexpected error" result. The request is never sent.
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }
            postAndParse(resolveBaseUrl() + mainEndpoint, jsonBody, timestamp, nonce, header, mainEndpoint)
        } catch (e: IOException) {
            failWithTransport(e, null)
        } catch (e: Exception) {
            unexpected(e)
        }
    }
    private suspend fun postAndParse(
        url: String,
        jsonBody: String,
        timestamp: Long,
        nonce: String,
        signature: String,
        endpoint: String
    ): ApiResult {
        return try {
            val request = HttpRequest.Builder()
                .url(url)
                .post(jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val httpResponse = httpClient.call(request).execute()
            // This runs for any response that arrives, including HTTP error statuses. Only
            // transport failures count against the domain.
            DomainResolver.onRequestSucceeded(appContext, httpResponse.request.url.toString())
            val useJsonResponse = httpResponse.body?.string()
            if (!httpResponse.isSuccessful) {
                try {
                    if (useJsonResponse.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(
                            statusCode = httpResponse.code,
                            endpoint = endpoint,
                            reason = "http_empty"
                        )
                        // With no error body, a code of "HTTP_<status>" and the status message
                        // stand in for the server's error.
                        val error = APIError(httpResponse.code, "HTTP_${httpResponse.code}", httpResponse.statusMessage)
                        ApiResult.HttpErrorResult(error, httpResponse.code)
                    } else {
                        val parsedError =
                            json.decodeFromString(APIError.serializer(), useJsonResponse)
                        // The title is cut to 80 characters and the message to 500. A null message
                        // stays null.
                        val sanitizedError = parsedError.withTitleAndMessage(
                            title = parsedError.title.trimToLength(80),
                            message = parsedError.message?.let { it.trimToLength(500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(
                            statusCode = httpResponse.code,
                            endpoint = endpoint,
                            reason = "http"
                        )
                        ApiResult.HttpErrorResult(sanitizedError, httpResponse.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        statusCode = httpResponse.code,
                        endpoint = endpoint,
                        reason = "error_parse_failed"
                    )
                    ApiResult.HttpErrorResult(
                        APIError(
                            httpResponse.code,
                            "PARSE_ERROR",
                            "Failed to parse error response: ${e.message}"
                        ),
                        httpResponse.code
                    )
                }
            } else {
                try {
                    if (useJsonResponse.isNullOrEmpty()) {
                        // An empty body on a successful status is treated as a parse failure, not
                        // as success.
                        throw IllegalStateException("Empty response body")
                    }
                    val decoded = json.decodeFromString(APIResponse.serializer(), useJsonResponse)
                    ApiResult.Success(decoded)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        statusCode = httpResponse.code,
                        endpoint = endpoint,
                        reason = "body_parse_failed"
                    )
                    ApiResult.ParseErrorResult(e)
                }
            }
        } catch (e: IOException) {
            failWithTransport(e, url)
        } catch (e: Exception) {
            unexpected(e)
        }
    }

    // The domain resolver is told about the failure only once the request URL is known.
    private fun failWithTransport(e: IOException, url: String?): ApiResult.ErrorResult {
        ErrorLogger.log(e)
        if (url != null) {
            DomainResolver.onTransportFailure(appContext, url, e.mapTransportError())
        }
        return ApiResult.ErrorResult(e)
    }

    /**
     * Only the message is kept. The original exception type and stack trace are dropped from the
     * result.
     */
    private fun unexpected(e: Exception): ApiResult.ErrorResult {
        return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
    }
}
