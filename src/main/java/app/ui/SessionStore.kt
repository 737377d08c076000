package app.ui

import android.content.Context

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.models.AddPushResponse
import ru.telviren.android.api.models.StOpenResponse
import ru.telviren.android.api.service.ApiService
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

class SessionStore(context: Context) {

    /**
     * The application context is kept so the store does not hold on to an Activity.
     */
    private val appContext = context.applicationContext

    private val deviceInfo = ConfigBuilder.getInstance(context)

    private val httpClient = HttpClient(
        HttpClientBuilder().apply {
            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(10L, TimeUnit.SECONDS)
            writeTimeout(10L, TimeUnit.SECONDS)
            callTimeout = timeoutMillis(10L, TimeUnit.SECONDS)

            connectionPool = HttpConnectionPool(10, 5L, TimeUnit.MINUTES)

            interceptors.add(RetryInterceptor(2))
            interceptors.add(RetryInterceptor(3))

            networkInterceptors.add(ErrorLogger.interceptor)
        }
    )

    private val json = JsonFactory.create(JsonConfig.DEFAULT)

    /**
     * Returns one of Success, ApiFailure, ApiParseError or ErrorResult, so callers have to check
     * the type of the result.
     */
    suspend fun stOpen(): Any {
        val endpointPath = "/st_open"
        val request = ApiService.MainRequest(deviceInfo.clientId())
        // Stays null until the base URL is resolved; only a known URL is reported as a transport failure.
        var debugUrl: String? = null
        return try {
            var requestBody = json.encode(ApiService.MainRequest.serializer(), request)
            // The version field goes in before the bytes are taken, so the bytes passed to
            // NativeBridge.d are exactly the body that is sent; changing the body after this point
            // would make the two differ.
            requestBody = addVersionInfo(requestBody)
            val bodyBytes = requestBody.toByteArray(Charsets.UTF_8)
            // Whole seconds, e.g. 12_345_678 ms becomes 12_345; this same value goes into both the
            // signing call and the X-Timestamp header.
            val timestampSeconds = System.currentTimeMillis() / 1000
            // A fresh nonce for each call, sent both to the signing call and in X-Nonce.
            val nonce = UUID.randomUUID().toString()

            val hmacSignature = try {
                NativeBridge.d(bodyBytes, timestampSeconds, nonce, false)
            } catch (e: Throwable) {
                // Errors are caught as well as exceptions. The SecurityException is not an
                // IOException, so it ends in the generic branch and no transport failure is
                // reported.
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }
            val url = resolveBaseUrl() + endpointPath
            // Set only after the base URL resolves, so a failure before this point is never
            // reported to DomainResolver.
            debugUrl = url

            val requestBuilder = RequestBuilder(4)
            requestBuilder.url(url)
            requestBuilder.method("POST", requestBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            requestBuilder.header("Content-Type", "application/json; charset=utf-8")
            requestBuilder.header("X-Timestamp", timestampSeconds.toString())
            requestBuilder.header("X-Nonce", nonce)
            requestBuilder.header("X-HMAC-Signature", hmacSignature)

            val request_http = requestBuilder.build()
            val response = httpClient.newCall(request_http).execute()
            // This runs before the status is checked, so any HTTP reply, error statuses included,
            // counts as reaching the host.
            DomainResolver.onRequestSucceeded(appContext, (response.request.url as ResponseMeta).value)

            // The body is read once into a string, and both the error branch and the success
            // branch use that copy.
            val responseBodyString = response.body?.readString()
            val wasSuccessful = response.isSuccessful

            if (!wasSuccessful) {
                return try {
                    if (!responseBodyString.isNullOrEmpty()) {
                        val apiErr = json.decode(responseBodyString, APIError.serializer())
                        // The title is capped at 80 characters and the message at 500, e.g. a
                        // 600-character message keeps its first 500 characters after trimming. A
                        // blank title becomes null, a blank message becomes "", and a null message
                        // stays null.
                        val limitedApiErr = apiErr.withTitleAndMessage(trimToLength(apiErr.title, 80), apiErr.message?.let { trimToLength(it, 500) ?: "" })
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http")
                        ApiFailure(limitedApiErr, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http_empty")
                        // No body gives a synthetic title such as "HTTP_503", with the status
                        // line's reason as the message.
                        ApiFailure(APIError(code = response.code, title = "HTTP_${response.code}", message = response.message), response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, endpointPath, "error_parse_failed")
                    ApiFailure(APIError(code = response.code, title = "PARSE_ERROR", message = "Failed to parse error response: ${e.message}"), response.code)
                }
            }

            return try {
                // A 2xx reply with an empty body is treated as a parse error, not a success.
                val responseBody = responseBodyString.takeUnless { it.isNullOrEmpty() } ?: throw IllegalStateException("Empty response body")
                val parsed = json.decode(responseBody, StOpenResponse.serializer())
                Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, endpointPath, "body_parse_failed")
                ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.logError(e)
            debugUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ErrorResult(e)
        } catch (e: Exception) {
            // Only the message of the original exception is kept.
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    fun requestPayment(
        endpointPath: String,
        subscribeType: String,
        payType: String,
        subscribeName: String
    ): ApiResult {
        return try {
            // The NativeBridge.f result is sent as the "user" query parameter.
            val user = NativeBridge.f(deviceInfo.userId())

            val normalizedEndpoint = ErrorMessages.resolveUrl(endpointPath)
            val urlBuilder = UrlBuilder().apply { parse(null, normalizedEndpoint) }.build().newBuilder()
            urlBuilder.addQueryParameter("subscribe_type", subscribeType)
            urlBuilder.addQueryParameter("pay_type", payType)
            urlBuilder.addQueryParameter("subscribe_name", subscribeName)
            urlBuilder.addQueryParameter("user", user)
            val fullUrl = urlBuilder.build().value

            val requestBuilder = RequestBuilder(4)
            requestBuilder.url(fullUrl)
            // Every value travels in the query string; the POST body is empty with no media type,
            // and no timestamp, nonce or signature headers are added.
            requestBuilder.method("POST", "".toRequestBody(null))

            val request_http = requestBuilder.build()
            val response = httpClient.newCall(request_http).execute()
            DomainResolver.onRequestSucceeded(appContext, (response.request.url as ResponseMeta).value)

            val responseBodyString = response.body?.readString()
            val wasSuccessful = response.isSuccessful

            if (!wasSuccessful) {
                return try {
                    if (!responseBodyString.isNullOrEmpty()) {
                        val error = json.decode(responseBodyString, APIError.serializer())
                        val limitedError = error.withTitleAndMessage(
                            trimToLength(error.title, 80),
                            error.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http")
                        ApiFailure(limitedError, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http_empty")
                        ApiFailure(APIError(code = response.code, title = "HTTP_${response.code}", message = response.message), response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, endpointPath, "error_parse_failed")
                    ApiFailure(APIError(code = response.code, title = "PARSE_ERROR", message = "Failed to parse error response: ${e.message}"), response.code)
                }
            }

            return try {
                val responseBody = responseBodyString.takeUnless { it.isNullOrEmpty() } ?: throw IllegalStateException("Empty response body")
                val parsed = json.decode(responseBody, ActivationResponse.serializer())
                Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, endpointPath, "body_parse_failed")
                ApiParseError(e)
            }

        } catch (e: IOException) {
            // Unlike stOpen and registerPush, I/O failures here are neither logged nor reported to
            // DomainResolver.
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Payment error: ${e.message}"))
        }
    }

    /**
     * Uses the same signed-request flow as stOpen, with the push token added to the body.
     */
    suspend fun registerPush(pushToken: String): Any {
        val endpointPath = "/add_push"
        val request = ApiService.AddPushRequest(deviceInfo.clientId(), pushToken)
        var debugUrl: String? = null
        return try {
            var requestBody = json.encode(ApiService.AddPushRequest.serializer(), request)
            requestBody = addVersionInfo(requestBody)
            val bodyBytes = requestBody.toByteArray(Charsets.UTF_8)
            val timestampSeconds = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val hmacSignature = try {
                NativeBridge.d(bodyBytes, timestampSeconds, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }
            val url = resolveBaseUrl() + endpointPath
            debugUrl = url

            val requestBuilder = RequestBuilder(4)
            requestBuilder.url(url)
            requestBuilder.method("POST", requestBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            requestBuilder.header("Content-Type", "application/json; charset=utf-8")
            requestBuilder.header("X-Timestamp", timestampSeconds.toString())
            requestBuilder.header("X-Nonce", nonce)
            requestBuilder.header("X-HMAC-Signature", hmacSignature)

            val request_http = requestBuilder.build()
            val response = httpClient.newCall(request_http).execute()
            DomainResolver.onRequestSucceeded(appContext, (response.request.url as ResponseMeta).value)

            val responseBodyString = response.body?.readString()
            val wasSuccessful = response.isSuccessful

            if (!wasSuccessful) {
                return try {
                    if (!responseBodyString.isNullOrEmpty()) {
                        val apiErr = json.decode(responseBodyString, APIError.serializer())
                        val limitedApiErr = apiErr.withTitleAndMessage(trimToLength(apiErr.title, 80), apiErr.message?.let { trimToLength(it, 500) ?: "" })
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http")
                        ApiFailure(limitedApiErr, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http_empty")
                        ApiFailure(APIError(code = response.code, title = "HTTP_${response.code}", message = response.message), response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, endpointPath, "error_parse_failed")
                    ApiFailure(APIError(code = response.code, title = "PARSE_ERROR", message = "Failed to parse error response: ${e.message}"), response.code)
                }
            }

            return try {
                val responseBody = responseBodyString.takeUnless { it.isNullOrEmpty() } ?: throw IllegalStateException("Empty response body")
                val parsed = json.decode(responseBody, AddPushResponse.serializer())
                Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, endpointPath, "body_parse_failed")
                ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.logError(e)
            debugUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    // Trims the value and cuts it to at most maxLength characters; blank input yields null.
    private fun trimToLength(value: String?, maxLength: Int): String? {
        val trimmed = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return trimmed.take(maxLength)
    }

    companion object {

        private val limiter = PaymentCheckStore(25)

        @Volatile
        private var instance: SessionStore? = null

        private val apiPath = ApiKeys.API_PATH_V4

        /**
         * SocketTimeoutException is a subclass of InterruptedIOException, so both map to
         * TRANSPORT_TIMEOUT. Any other IOException falls back to TRANSPORT_CONNECT.
         */
        private fun mapTransportError(e: IOException): ErrorInfo = when (e) {
            is UnknownHostException -> ErrorInfo.TRANSPORT_DNS
            is SSLException -> ErrorInfo.TRANSPORT_TLS
            is SocketTimeoutException, is InterruptedIOException -> ErrorInfo.TRANSPORT_TIMEOUT
            is ConnectException, is NoRouteToHostException -> ErrorInfo.TRANSPORT_CONNECT
            else -> ErrorInfo.TRANSPORT_CONNECT
        }

        /**
         * Inserts the field right after the opening brace, e.g. {"a":1} becomes
         * {"version_info":"3.6.9","a":1}. Text that does not start with "{" is returned unchanged.
         */
        private fun addVersionInfo(json: String): String {
            return if (json.startsWith("{") && json.length > 1) {
                val content = json.substring(1)
                "{\"version_info\":\"3.6.9\",$content"
            } else {
                json
            }
        }
    }
}
