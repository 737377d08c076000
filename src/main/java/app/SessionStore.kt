package app

import android.content.Context
import kotlinx.coroutines.delay
import java.io.IOException
import java.util.UUID
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.EmailUnlinkResponse
import ru.telviren.android.api.models.ServiceListsResponse
import ru.telviren.android.api.service.ApiService.MainRequest
import ru.telviren.android.api.service.ApiService.VendorRequest
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

class SessionStore private constructor(private val appContext: Context) {
    private val json: JsonCodec = JsonCodec.create()
    private val httpClient: ApiHttpClient = HttpClients.create()
    private val deviceInfo: DeviceInfoProvider = DeviceInfoProvider()

    companion object {
        @Volatile private var instance: SessionStore? = null

        // API path
        private val API_PATH: String = ApiKeys.API_PATH_V4

        private val limiter = JobKey(25)
    }

    /**
     * Резолвит базовый URL API через DomainResolver.
     */
    suspend fun resolveBaseUrl(): String {
        val domain = DomainResolver.getApiDomain(appContext)
        return "$domain/$API_PATH"
    }

    /**
     * Отвязывает текущий e-mail от Device UUID со стороны сервера.
     */
    suspend fun unlinkEmail(): ApiResult<EmailUnlinkResponse> {
        val method = "/email_unlink"
        return try {
            // Создаем запрос с Device UUID
            val request = VendorRequest(deviceInfo.deviceUuid())
            // This exact string is both signed and sent, so any change to the body after this line
            // makes the signature stop matching.
            val requestBodyStr = addVersionInfo(json.encode(VendorRequest.serializer(), request))
            val requestBody = requestBodyStr.toByteArray()
            // The timestamp is in seconds. The same value goes into the signature and the
            // X-Timestamp header, so both must stay in step.
            val timestamp = System.currentTimeMillis() / 1000
            // The nonce is made once here and used in both the signature and the X-Nonce header.
            val nonce = UUID.randomUUID().toString()

            // Native HMAC
            val hmacSignature = try {
                NativeBridge.d(requestBody, timestamp, nonce, false)
            } catch (e: Throwable) {
                // This catches Errors from the native call too. The outer catch then turns this
                // exception into an "Unexpected error" result.
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // Отправляем запрос
            val baseUrl = try {
                // Only an IOException from resolving is returned here. Other failures fall through
                // to the outer catches.
                resolveBaseUrl()
            } catch (e: IOException) {
                ErrorLogger.log(e)
                return ApiResult.ErrorResult(e)
            }
            val url = "$baseUrl$method"
            var responseBody: String? = null
            var isSuccessful = false
            val response = try {
                // Any HTTP response counts as reaching the server, including 4xx and 5xx. Only an
                // IOException is reported to DomainResolver as a transport failure.
                val result = RequestBuilder(4)
                    .url(url)
                    .method("POST", requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("X-Timestamp", timestamp.toString())
                    .addHeader("X-Nonce", nonce)
                    .addHeader("X-HMAC-Signature", hmacSignature)
                    .build()
                    .let { httpClient.call(it).execute() }

                // Запрос дошёл до сервера (получен HTTP-ответ).
                DomainResolver.onRequestSucceeded(
                    appContext,
                    result.request.url.host
                )

                // The body can be read only once, so the branches below use responseBody instead
                // of the response.
                responseBody = result.body?.string()
                isSuccessful = result.isSuccessful()
                result
            } catch (e: IOException) {
                ErrorLogger.log(e)
                // The full URL is passed here, while the success path passes only the host.
                DomainResolver.onTransportFailure(appContext, url, mapTransportError(this, e))
                return ApiResult.ErrorResult(e)
            }

            if (!isSuccessful) {
                return try {
                    // An empty error body gives a made-up APIError whose code text is "HTTP_" plus
                    // the status, for example HTTP_503.
                    if (responseBody.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(
                            statusCode = response.code,
                            endpoint = method,
                            errorType = "http_empty"
                        )
                        ApiResult.ApiFailure(
                            apiError = APIError(response.code, "HTTP_${response.code}", response.message),
                            httpStatusCode = response.code
                        )
                    } else {
                        val errorObj = json.decode(responseBody, APIError.serializer())
                        // The title is cut to 80 characters and the message to 500. A null message
                        // stays null.
                        val title = trimToLength(this, errorObj.title, 80)
                        val message = errorObj.message?.let { trimToLength(this, it, 500) ?: "" }
                        val trimmed = APIError.withTitleAndMessage(errorObj, title, message)
                        AnalyticsLogger.logNetworkError(
                            statusCode = response.code,
                            endpoint = method,
                            errorType = "http"
                        )
                        ApiResult.ApiFailure(
                            apiError = trimmed,
                            httpStatusCode = response.code
                        )
                    }
                } catch (e: Exception) {
                    // Error JSON that cannot be parsed is still reported as ApiFailure with the
                    // real HTTP status, not as ApiParseError.
                    AnalyticsLogger.logNetworkError(
                        statusCode = response.code,
                        endpoint = method,
                        errorType = "error_parse_failed"
                    )
                    ApiResult.ApiFailure(
                        apiError = APIError(
                            response.code,
                            "PARSE_ERROR",
                            "Failed to parse error response: ${e.message}"
                        ),
                        httpStatusCode = response.code
                    )
                }
            }

            return try {
                // A 2xx response with an empty body is treated as a parse error, not a success.
                if (responseBody.isNullOrEmpty()) {
                    throw IllegalStateException("Empty response body")
                }
                val result = json.decode(responseBody, EmailUnlinkResponse.serializer())
                ApiResult.Success(result)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(
                    statusCode = response.code,
                    endpoint = method,
                    errorType = "body_parse_failed"
                )
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            // Exceptions other than IOException lose their type here, and only the message is
            // kept.
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    suspend fun fetchGeoIp(): String? {
        // Три попытки: сразу, через 1 с и через 3 с
        val retryDelays = longArrayOf(0, 1000, 3000)

        for (delayMs in retryDelays) {
            if (delayMs > 0) delay(delayMs)
            // Each attempt builds a new body, timestamp, nonce and signature, so a retry never
            // reuses old headers.
            try {
                val request = MainRequest(deviceInfo.deviceUuid())
                val requestBodyStr = addVersionInfo(json.encode(MainRequest.serializer(), request))
                val requestBody = requestBodyStr.toByteArray()
                val timestamp = System.currentTimeMillis() / 1000
                val nonce = UUID.randomUUID().toString()
                val hmacSignature = try {
                    NativeBridge.d(requestBody, timestamp, nonce, false)
                } catch (e: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${e.message}")
                }
                val baseUrl = resolveBaseUrl()
                val response = RequestBuilder(4)
                    .url("$baseUrl/geoip")
                    .method("POST", requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("X-Timestamp", timestamp.toString())
                    .addHeader("X-Nonce", nonce)
                    .addHeader("X-HMAC-Signature", hmacSignature)
                    .build()
                    .let { httpClient.call(it).execute() }

                // A non-2xx response goes on to the next attempt. After the third attempt the
                // method returns null.
                if (response.isSuccessful()) {
                    // A 2xx response with no body returns null at once, with no retry.
                    val body = response.body?.string()
                    return body
                }
            } catch (e: Exception) {
                // переходим к следующей попытке
                e.message
            }
        }
        return null
    }

    suspend fun fetchServiceLists(): ServiceListsResponse.ServiceItem? {
        // Три попытки: сразу, через 1 с и через 3 с
        val retryDelays = longArrayOf(0, 1000, 3000)

        for (delayMs in retryDelays) {
            if (delayMs > 0) delay(delayMs)
            try {
                val request = MainRequest(deviceInfo.deviceUuid())
                val requestBodyStr = addVersionInfo(json.encode(MainRequest.serializer(), request))
                val requestBody = requestBodyStr.toByteArray()
                val timestamp = System.currentTimeMillis() / 1000
                val nonce = UUID.randomUUID().toString()
                val hmacSignature = try {
                    NativeBridge.d(requestBody, timestamp, nonce, false)
                } catch (e: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${e.message}")
                }
                val baseUrl = resolveBaseUrl()
                val response = RequestBuilder(4)
                    .url("$baseUrl/service_lists")
                    .method("POST", requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("X-Timestamp", timestamp.toString())
                    .addHeader("X-Nonce", nonce)
                    .addHeader("X-HMAC-Signature", hmacSignature)
                    .build()
                    .let { httpClient.call(it).execute() }

                // A non-2xx response goes on to the next attempt, the same as an exception does.
                if (response.isSuccessful()) {
                    val body = response.body
                    if (body != null) {
                        // If decoding fails, the exception is caught below and the request is
                        // retried like a network error.
                        val serviceListsResponse = json.decode(body.string(), ServiceListsResponse.serializer())
                        return serviceListsResponse.services
                    }
                    // A 2xx response without a body ends the retries and returns null.
                    return null
                }
            } catch (e: Exception) {
                // переходим к следующей попытке
                e.message
            }
        }
        return null
    }
}
