/*
 * Runs the app's calls to one JSON API over a single shared OkHttp client. Each call builds a
 * request object holding the vendor id, encodes it, and splices a version_info field onto its
 * front. It passes the UTF-8 bytes, a seconds timestamp and a random nonce to NativeBridge.d, then
 * posts the same body with those three values as headers to resolveBaseUrl() plus an endpoint
 * path. HTTP replies go to DomainResolver.onRequestSucceeded, and IOExceptions go to
 * onTransportFailure once the URL is known. Outcomes become ApiResult variants, and
 * AnalyticsLogger gets a tag for each failing case. requestPayment, fetchGeoIp and
 * fetchServiceLists take their own paths.
 */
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
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import okhttp3.ConnectionPool
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.models.AddPushResponse
import ru.telviren.android.api.models.AppUpdateResponse
import ru.telviren.android.api.models.AppVersionResponse
import ru.telviren.android.api.models.ClientLogsRequest
import ru.telviren.android.api.models.ClientLogsResponse
import ru.telviren.android.api.models.DesyncStatsRequest
import ru.telviren.android.api.models.DesyncStatsResponse
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.api.models.EmailStartResponse
import ru.telviren.android.api.models.EmailUnlinkResponse
import ru.telviren.android.api.models.MoveCodeResponse
import ru.telviren.android.api.models.NetProbeCheck
import ru.telviren.android.api.models.NetProbeRequest
import ru.telviren.android.api.models.NetProbeResponse
import ru.telviren.android.api.models.ServiceListsResponse
import ru.telviren.android.api.models.StOpenResponse
import ru.telviren.android.api.models.TransferResponse
import ru.telviren.android.api.models.VPNKeyResponse
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.api.service.ApiService
import ru.telviren.android.api.service.ApiService.CheckAppVersionRequest
import ru.telviren.android.api.service.ApiService.EmailClaimRequest
import ru.telviren.android.api.service.ApiService.EmailConfirmRequest
import ru.telviren.android.api.service.ApiService.EmailStartRequest
import ru.telviren.android.api.service.ApiService.GetKeyRequest
import ru.telviren.android.api.service.ApiService.MainEnvRequest
import ru.telviren.android.api.service.ApiService.MainRequest
import ru.telviren.android.api.service.ApiService.MoveCodeRequest
import ru.telviren.android.api.service.ApiService.MoveSubRequest
import ru.telviren.android.api.service.ApiService.VendorRequest
import ru.telviren.android.avatar.AvatarResponse
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

/**
 * The result of one API call: the decoded reply, the server's error for a non-2xx status, a 2xx
 * reply that could not be read, or a failure before any reply (transport or unexpected).
 */
sealed class ApiResult<out T> {
    /**
     * Holds the decoded 2xx body. value returns the same object as response, so callers may read
     * either name.
     */
    data class Success<out T>(val response: T) : ApiResult<T>() {
        val value: T get() = response
    }
    /**
     * Carries failures that happened before any usable HTTP reply. For transport problems it holds
     * the original IOException. For everything else in SessionStore it holds a new Exception whose
     * message is "Unexpected error: " or "Payment error: " plus the cause's message, so the
     * cause's type and stack trace are not kept.
     */
    data class ErrorResult(val error: Throwable) : ApiResult<Nothing>()
    /**
     * Built for every non-2xx reply. Every construction in SessionStore passes the response's
     * status code, so httpStatus is never null for results made here, although the type allows it.
     */
    data class ApiFailure(val error: APIError, val httpStatus: Int?) : ApiResult<Nothing>() {
        /**
         * Maps a missing status to 0. ApiFailure(err, 404).code is 404 and ApiFailure(err,
         * null).code is 0. httpCode simply returns code, so both names always agree.
         */
        val code: Int get() = httpStatus ?: 0
        val httpCode: Int get() = code
    }
    /**
     * Used only when the status was 2xx but the body was empty or failed to decode. An empty body
     * shows up here as an IllegalStateException("Empty response body"), and a mismatched body as
     * the decoder's exception.
     */
    data class ApiParseError(val error: Exception) : ApiResult<Nothing>()
}

/**
 * The app's client for the signed v4 API. Every call posts a JSON body carrying the vendor id and
 * the app version, signed by NativeBridge with timestamp and nonce headers, to the domain
 * DomainResolver picks, and maps the outcome to an ApiResult.
 */
class SessionStore private constructor(context: Context) {

    /**
     * The application context is kept rather than the caller's context because the single instance
     * from getInstance lives for the whole process and must not hold on to an Activity.
     */
    private val appContext = context.applicationContext

    /**
     * getVendorID() is called again in every request method rather than read once here, so each
     * request carries whatever value the manager returns at that moment.
     */
    private val deviceInfo = VendorIDManager.getInstance(context)

    @JvmField internal val httpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .callTimeout(10L, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(10, 5L, TimeUnit.MINUTES))
        .addNetworkInterceptor(ErrorLogger.interceptor)
        .build()

    /**
     * ignoreUnknownKeys lets replies carry fields the models do not declare. A reply missing a
     * field the model requires still fails to decode. That failure ends as ApiParseError on 2xx
     * replies, or as an ApiFailure with PARSE_ERROR on error replies.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** The device's country for the main request: the SIM's, else the network operator's. */
    private val envFallback: () -> String = {
        val telephony = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
        (telephony?.simCountryIso?.takeIf { it.isNotEmpty() } ?: telephony?.networkCountryIso).orEmpty()
    }

    /**
     * Posts the vendor id to /st_open and decodes a StOpenResponse. It is the template that most
     * other request methods repeat. Preparation, signing, URL resolution, sending and reading sit
     * in one try, so an IOException at any point becomes ErrorResult. Any other exception becomes
     * ErrorResult with an "Unexpected error" message. Non-2xx and unreadable 2xx replies are
     * returned from inner try blocks and never reach the outer catches.
     */
    suspend fun stOpen(): Any {
        val endpointPath = "/st_open"
        val request = ApiService.MainRequest(deviceInfo.getVendorID())
        // Stays null until the base URL is resolved; only a known URL is reported as a transport failure.
        var debugUrl: String? = null
        return try {
            // The version field must be spliced in before the bytes are taken. The bytes passed to
            // NativeBridge.d have to be exactly the body that is posted, and any edit to
            // requestBody after this point would make the two differ.
            var requestBody = json.encodeToString(ApiService.MainRequest.serializer(), request)
            requestBody = addVersionInfo(requestBody)
            val bodyBytes = requestBody.toByteArray(Charsets.UTF_8)
            // Whole seconds since the epoch, truncated by integer division. For example,
            // 12_345_678 ms becomes 12_345. The same value is passed to NativeBridge.d and sent as
            // X-Timestamp, so it is read only once.
            val timestampSeconds = System.currentTimeMillis() / 1000
            // A fresh random UUID per call, so two calls with identical bodies in the same second
            // still differ in the X-Nonce header and in what is passed to NativeBridge.d.
            val nonce = UUID.randomUUID().toString()

            val hmacSignature = try {
                // The !! turns a null return into a NullPointerException. That exception and any
                // other Throwable, including Errors, are rethrown as a SecurityException carrying
                // only the message. The generic catch at the end of the method then returns it as
                // an "Unexpected error" ErrorResult.
                NativeBridge.d(bodyBytes, timestampSeconds, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }
            // resolveBaseUrl suspends and may throw. debugUrl is assigned only after it returns,
            // so an IOException raised while resolving the domain is returned as ErrorResult
            // without blaming any URL in DomainResolver.
            val url = resolveBaseUrl() + endpointPath
            debugUrl = url

            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.method("POST", requestBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            requestBuilder.header("Content-Type", "application/json; charset=utf-8")
            requestBuilder.header("X-Timestamp", timestampSeconds.toString())
            requestBuilder.header("X-Nonce", nonce)
            requestBuilder.header("X-HMAC-Signature", hmacSignature)

            val request_http = requestBuilder.build()
            // execute() blocks until headers arrive or a timeout fires. A refused connection, DNS
            // failure, TLS failure or timeout surfaces as an IOException subclass, which
            // mapTransportError later sorts into a category.
            val response = httpClient.newCall(request_http).execute()
            // Called for any HTTP reply, 4xx and 5xx included, because the server was reached.
            // response.request is the final request after any redirects, so the reported URL can
            // differ from url. Here the full URL string is passed, not just the host.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.toString())

            // string() reads the whole body into memory and closes it. A read failure throws
            // IOException into the outer catch, which then also reports a transport failure for
            // the same URL, after success was already reported above.
            val responseBodyString = response.body?.string()
            val wasSuccessful = response.isSuccessful

            // isSuccessful is true for statuses 200 to 299. Anything else, including 3xx replies
            // that were not followed, takes this branch and always returns here.
            if (!wasSuccessful) {
                return try {
                    if (!responseBodyString.isNullOrEmpty()) {
                        val apiErr = json.decodeFromString(APIError.serializer(), responseBodyString)
                        // The server's text is bounded before it reaches the UI. A title of "
                        // Oops  " becomes "Oops", and a blank or missing title becomes null. A
                        // 700-character message keeps its first 500 characters, a blank message
                        // becomes "", and a null message stays null.
                        val limitedApiErr = APIError.withTitleAndMessage(apiErr, trimToLength(apiErr.title, 80), apiErr.message?.let { trimToLength(it, 500) ?: "" })
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http")
                        ApiResult.ApiFailure(limitedApiErr, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http_empty")
                        // With no body, the error is built from the status line, for example
                        // errorCode "HTTP_503" with the reason phrase as message. OkHttp gives an
                        // empty reason phrase for HTTP/2 replies, so message can be "".
                        ApiResult.ApiFailure(APIError( status = response.code,  errorCode = "HTTP_${response.code}", message = response.message), response.code)
                    }
                } catch (e: Exception) {
                    // Reached when the error body is not a valid APIError, for example an HTML
                    // page from a proxy. The status code is kept, and the decoder's message is
                    // folded into the error text.
                    AnalyticsLogger.logNetworkError(response.code, endpointPath, "error_parse_failed")
                    ApiResult.ApiFailure(APIError( status = response.code,  errorCode = "PARSE_ERROR", message = "Failed to parse error response: ${e.message}"), response.code)
                }
            }

            return try {
                // An empty or missing 2xx body is treated as unreadable. The throw is caught just
                // below, so the caller gets ApiParseError rather than a Success holding nothing.
                val responseBody = responseBodyString.takeUnless { it.isNullOrEmpty() } ?: throw IllegalStateException("Empty response body")
                val parsed = json.decodeFromString(StOpenResponse.serializer(), responseBody)
                ApiResult.Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, endpointPath, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            // Transport failures are logged and then blamed on the URL that was attempted, with
            // mapTransportError reducing the exception to a DNS, TLS, timeout or connect category.
            ErrorLogger.log(e)
            debugUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            // Catches everything else raised in the try, such as the SecurityException from
            // signing or an IllegalArgumentException from Request.Builder.url for a malformed base
            // URL. Only the message survives.
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Posts a payment request and decodes an ActivationResponse. Unlike the other calls it is not
     * a suspend function and sends no JSON body or signature headers. Its four values travel as
     * query parameters on a caller-supplied endpoint rather than under resolveBaseUrl().
     */
    fun requestPayment(
        endpointPath: String,
        subscribeType: String,
        payType: String,
        subscribeName: String
    ): ApiResult<ActivationResponse> {
        return try {
            // The result of NativeBridge.f on the vendor id is sent as the user query parameter.
            val user = NativeBridge.f(deviceInfo.getVendorID())

            val normalizedEndpoint = if ("://" in endpointPath) endpointPath else "https://$endpointPath"
            // toHttpUrl throws IllegalArgumentException for a string it cannot parse as http or
            // https. The generic catch below turns that into ErrorResult with a "Payment error"
            // message.
            val urlBuilder = normalizedEndpoint.toHttpUrl().newBuilder()
            // addQueryParameter percent-encodes each value, so "a b" is sent as "a%20b". An
            // existing query string on the endpoint is kept, and these parameters are appended
            // after it.
            urlBuilder.addQueryParameter("subscribe_type", subscribeType)
            urlBuilder.addQueryParameter("pay_type", payType)
            urlBuilder.addQueryParameter("subscribe_name", subscribeName)
            urlBuilder.addQueryParameter("user", user)
            val fullUrl = urlBuilder.build().toString()

            val requestBuilder = Request.Builder()
            requestBuilder.url(fullUrl)
            // An empty body with no media type, so the POST carries no Content-Type header.
            requestBuilder.method("POST", "".toRequestBody(null))

            val request_http = requestBuilder.build()
            val response = httpClient.newCall(request_http).execute()
            DomainResolver.onRequestSucceeded(appContext, response.request.url.toString())

            val responseBodyString = response.body?.string()
            val wasSuccessful = response.isSuccessful

            if (!wasSuccessful) {
                return try {
                    if (!responseBodyString.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), responseBodyString)
                        val limitedError = APIError.withTitleAndMessage(error, trimToLength(error.title, 80),
                            error.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        // The analytics tag here is the endpointPath the caller passed, before it
                        // was normalised, which may be a whole URL rather than a path like the
                        // other methods use.
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http")
                        ApiResult.ApiFailure(limitedError, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http_empty")
                        ApiResult.ApiFailure(APIError( status = response.code,  errorCode = "HTTP_${response.code}", message = response.message), response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, endpointPath, "error_parse_failed")
                    ApiResult.ApiFailure(APIError( status = response.code,  errorCode = "PARSE_ERROR", message = "Failed to parse error response: ${e.message}"), response.code)
                }
            }

            return try {
                val responseBody = responseBodyString.takeUnless { it.isNullOrEmpty() } ?: throw IllegalStateException("Empty response body")
                val parsed = json.decodeFromString(ActivationResponse.serializer(), responseBody)
                ApiResult.Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, endpointPath, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            // Transport failures here are returned as ErrorResult directly, without ErrorLogger
            // and without a DomainResolver report.
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            // Other exceptions lose their type and keep only their message, prefixed "Payment
            // error".
            ApiResult.ErrorResult(Exception("Payment error: ${e.message}"))
        }
    }

    /**
     * Posts the vendor id and a push token to /add_push and decodes an AddPushResponse. Signing,
     * sending, error mapping and transport reporting follow stOpen step for step.
     */
    suspend fun registerPush(pushToken: String): Any {
        val endpointPath = "/add_push"
        val request = ApiService.AddPushRequest(deviceInfo.getVendorID(), pushToken)
        var debugUrl: String? = null
        return try {
            // The token is sent as given; no trimming or empty check is applied before it is
            // encoded.
            var requestBody = json.encodeToString(ApiService.AddPushRequest.serializer(), request)
            requestBody = addVersionInfo(requestBody)
            val bodyBytes = requestBody.toByteArray(Charsets.UTF_8)
            val timestampSeconds = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val hmacSignature = try {
                NativeBridge.d(bodyBytes, timestampSeconds, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }
            val url = resolveBaseUrl() + endpointPath
            debugUrl = url

            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.method("POST", requestBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
            requestBuilder.header("Content-Type", "application/json; charset=utf-8")
            requestBuilder.header("X-Timestamp", timestampSeconds.toString())
            requestBuilder.header("X-Nonce", nonce)
            requestBuilder.header("X-HMAC-Signature", hmacSignature)

            val request_http = requestBuilder.build()
            val response = httpClient.newCall(request_http).execute()
            DomainResolver.onRequestSucceeded(appContext, response.request.url.toString())

            // Reading the body after onRequestSucceeded means a failure while reading is reported
            // twice: as a success and then, from the outer catch, as a transport failure.
            val responseBodyString = response.body?.string()
            val wasSuccessful = response.isSuccessful

            if (!wasSuccessful) {
                return try {
                    if (!responseBodyString.isNullOrEmpty()) {
                        val apiErr = json.decodeFromString(APIError.serializer(), responseBodyString)
                        val limitedApiErr = APIError.withTitleAndMessage(apiErr, trimToLength(apiErr.title, 80), apiErr.message?.let { trimToLength(it, 500) ?: "" })
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http")
                        ApiResult.ApiFailure(limitedApiErr, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, endpointPath, "http_empty")
                        ApiResult.ApiFailure(APIError( status = response.code,  errorCode = "HTTP_${response.code}", message = response.message), response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, endpointPath, "error_parse_failed")
                    ApiResult.ApiFailure(APIError( status = response.code,  errorCode = "PARSE_ERROR", message = "Failed to parse error response: ${e.message}"), response.code)
                }
            }

            return try {
                val responseBody = responseBodyString.takeUnless { it.isNullOrEmpty() } ?: throw IllegalStateException("Empty response body")
                val parsed = json.decodeFromString(AddPushResponse.serializer(), responseBody)
                ApiResult.Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, endpointPath, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.log(e)
            debugUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    // Trims the value and cuts it to at most maxLength characters; blank input yields null.
    private fun trimToLength(value: String?, maxLength: Int): String? {
        // For example, trimToLength("  abcdef ", 3) trims to "abcdef" and returns "abc".
        // trimToLength("   ", 3) and trimToLength(null, 3) both return null, which the callers
        // turn into "" for messages but leave as null for titles.
        val trimmed = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return trimmed.take(maxLength)
    }

    /**
     * Delete current user's avatar.
     */
    suspend fun deleteAvatar(): ApiResult<AvatarResponse> {
        // Posts the vendor id to /avatar_delete and decodes an AvatarResponse. lastUrl plays the
        // same role as debugUrl in stOpen.
        val path = "/avatar_delete"
        var lastUrl: String? = null
        // Build request body
        val request = ApiService.VendorRequest(vendorId = deviceInfo.getVendorID())
        return try {
            val bodyStr = addVersionInfo(json.encodeToString(ApiService.VendorRequest.serializer(), request))
            val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)

            // Generate HMAC authentication headers
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            // Any Throwable from NativeBridge.d becomes a SecurityException. The generic catch
            // below turns it into ApiResult.ErrorResult("Unexpected error: ...") and keeps only the message.
            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            lastUrl = url
            val httpRequest =
                Request.Builder().url(url).method("POST", bodyStr.toRequestBody("application/json; charset=utf-8".toMediaType())).addHeader("Content-Type", "application/json; charset=utf-8").addHeader("X-Timestamp", timestamp.toString()).addHeader("X-Nonce", nonce).addHeader("X-HMAC-Signature", signature).build()
            val response = httpClient.newCall(httpRequest).execute()
            // Only the host of the final request URL is reported to the resolver here, not the
            // full URL.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val responseBody = response.body?.string()
            if (!response.isSuccessful) {
                // Each branch returns directly from the method, so a non-2xx reply never reaches
                // the body parsing below, even if that reply's body would decode as an
                // AvatarResponse.
                try {
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val apiError = json.decodeFromString(APIError.serializer(), responseBody)
                        val safeTitle = trimToLength(apiError.title, 80)
                        val safeMessage = apiError.message?.let {
                            trimToLength(
                                it,
                                500
                            ) ?: ""
                        }
                        val sanitizedError = APIError.withTitleAndMessage(apiError, safeTitle, safeMessage)
                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        return ApiResult.ApiFailure(sanitizedError, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        return ApiResult.ApiFailure(
                            APIError(response.code, "HTTP_${response.code}", response.message),
                            response.code
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    return ApiResult.ApiFailure(
                        APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"),
                        response.code
                    )
                }
            }
            // This try is the last expression of the outer try block, so its value, Success or
            // ApiParseError, is what the method returns.
            try {
                if (responseBody != null && responseBody.isNotEmpty()) {
                    ApiResult.Success(
                        json.decodeFromString(AvatarResponse.serializer(), responseBody)
                    )
                } else {
                    // Caught just below, so an empty 2xx body returns ApiParseError rather than
                    // escaping the method.
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, path, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            // lastUrl is still null if the IOException came from resolveBaseUrl, in which case
            // nothing is reported to DomainResolver.
            ErrorLogger.log(e)
            if (lastUrl != null) {
                DomainResolver.onTransportFailure(appContext, lastUrl, mapTransportError(e))
            }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Get current user's avatar.
     */
    suspend fun getAvatar(): ApiResult<AvatarResponse> {
        // Posts the vendor id to /avatar_get. Its request and error handling match deleteAvatar
        // exactly, so a change to one usually has to be made in both.
        val path = "/avatar_get"
        var lastUrl: String? = null
        val request = ApiService.VendorRequest(vendorId = deviceInfo.getVendorID())
        return try {
            val bodyStr = addVersionInfo(json.encodeToString(ApiService.VendorRequest.serializer(), request))
            val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)

            // Generate HMAC authentication headers
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            lastUrl = url
            val httpRequest =
                Request.Builder().url(url).method("POST", bodyStr.toRequestBody("application/json; charset=utf-8".toMediaType())).addHeader("Content-Type", "application/json; charset=utf-8").addHeader("X-Timestamp", timestamp.toString()).addHeader("X-Nonce", nonce).addHeader("X-HMAC-Signature", signature).build()
            val response = httpClient.newCall(httpRequest).execute()
            // Reports only the host of the URL that answered, after any redirects.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val responseBody = response.body?.string()
            if (!response.isSuccessful) {
                try {
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val apiError = json.decodeFromString(APIError.serializer(), responseBody)
                        val safeTitle = trimToLength(apiError.title, 80)
                        val safeMessage = apiError.message?.let {
                            trimToLength(
                                it,
                                500
                            ) ?: ""
                        }
                        val sanitizedError = APIError.withTitleAndMessage(apiError, safeTitle, safeMessage)
                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        return ApiResult.ApiFailure(sanitizedError, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        return ApiResult.ApiFailure(
                            APIError(response.code, "HTTP_${response.code}", response.message),
                            response.code
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    return ApiResult.ApiFailure(
                        APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"),
                        response.code
                    )
                }
            }
            // An empty 2xx body counts as a parse failure here, as it does in deleteAvatar.
            try {
                if (responseBody != null && responseBody.isNotEmpty()) {
                    ApiResult.Success(
                        json.decodeFromString(AvatarResponse.serializer(), responseBody)
                    )
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, path, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            if (lastUrl != null) {
                DomainResolver.onTransportFailure(appContext, lastUrl, mapTransportError(e))
            }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Set current user's avatar to [avatarId].
     */
    suspend fun setAvatar(avatarId: String): ApiResult<AvatarResponse> {
        // Posts the vendor id and the chosen avatar id to /avatar_set. The reply has the same
        // AvatarResponse shape as the get and delete calls.
        val path = "/avatar_set"
        var lastUrl: String? = null
        val request = ApiService.AvatarSetRequest(
            vendorId = deviceInfo.getVendorID(),
            avatarId = avatarId
        )
        return try {
            // avatarId is encoded as given. Any check that the id is known happens on the server,
            // and a rejection comes back as ApiFailure.
            val bodyStr = addVersionInfo(json.encodeToString(ApiService.AvatarSetRequest.serializer(), request))
            val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)

            // Generate HMAC authentication headers
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            lastUrl = url
            val httpRequest =
                Request.Builder().url(url).method("POST", bodyStr.toRequestBody("application/json; charset=utf-8".toMediaType())).addHeader("Content-Type", "application/json; charset=utf-8").addHeader("X-Timestamp", timestamp.toString()).addHeader("X-Nonce", nonce).addHeader("X-HMAC-Signature", signature).build()
            val response = httpClient.newCall(httpRequest).execute()
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val responseBody = response.body?.string()
            if (!response.isSuccessful) {
                try {
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val apiError = json.decodeFromString(APIError.serializer(), responseBody)
                        val safeTitle = trimToLength(apiError.title, 80)
                        val safeMessage = apiError.message?.let {
                            trimToLength(
                                it,
                                500
                            ) ?: ""
                        }
                        val sanitizedError = APIError.withTitleAndMessage(apiError, safeTitle, safeMessage)
                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        return ApiResult.ApiFailure(sanitizedError, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        return ApiResult.ApiFailure(
                            APIError(response.code, "HTTP_${response.code}", response.message),
                            response.code
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    return ApiResult.ApiFailure(
                        APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"),
                        response.code
                    )
                }
            }
            try {
                if (responseBody != null && responseBody.isNotEmpty()) {
                    ApiResult.Success(
                        json.decodeFromString(AvatarResponse.serializer(), responseBody)
                    )
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, path, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            if (lastUrl != null) {
                DomainResolver.onTransportFailure(appContext, lastUrl, mapTransportError(e))
            }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Asks /change_server for a key for serverId and decodes a VPNKeyResponse. The work is split
     * into three try blocks: preparation, where no URL is reported; sending and reading, where
     * baseUrl + path is blamed on IOException; and mapping the reply. Each block returns its own
     * ErrorResult.
     */
    suspend fun changeServer(serverId: String): ApiResult<VPNKeyResponse> {
        val path = "/change_server"

        val requestObj = ApiService.ChangeServerRequest(deviceInfo.getVendorID(), serverId)

        // Declared without values and assigned exactly once inside the first try. Every catch
        // returns, so the code after that block sees them all definitely assigned.
        val bodyToSign: String
        val timestamp: Long
        val nonce: String
        val signature: String
        val baseUrl: String

        try {
            bodyToSign = addVersionInfo(
                json.encodeToString(ApiService.ChangeServerRequest.serializer(), requestObj)
            )
            // Kotlin's toByteArray() defaults to UTF-8, so these bytes match the body that
            // toRequestBody encodes with the charset given in the media type.
            val bodyBytes = bodyToSign.toByteArray()
            timestamp = System.currentTimeMillis() / 1000
            nonce = UUID.randomUUID().toString()

            try {
                signature = NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // An IOException from resolveBaseUrl is returned by the catch just below without a
            // DomainResolver report, because no URL exists yet.
            baseUrl = resolveBaseUrl()
        } catch (e: IOException) {
            ErrorLogger.log(e)
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }

        val responseBody: String?
        val isSuccessful: Boolean
        val response: okhttp3.Response

        try {
            val request = Request.Builder()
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

            // response, responseBody and isSuccessful are assigned only inside this try. Both
            // catches return, which lets the mapping step below use them as definitely set.
            response = httpClient.newCall(request).execute()
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            responseBody = response.body?.string()
            isSuccessful = response.isSuccessful
        } catch (e: IOException) {
            ErrorLogger.log(e)
            // Unlike the single-try methods, this always has a URL to blame, since baseUrl was
            // fixed before sending began.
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
        // The parsing branches catch their own exceptions and return, so this outer try's catches
        // are reached only if something outside those inner tries throws.
        try {
            if (!isSuccessful) {
                return try {
                    if (!responseBody.isNullOrEmpty()) {
                        val apiError =
                            json.decodeFromString(APIError.serializer(), responseBody) as APIError
                        val errorResult = APIError.withTitleAndMessage(apiError,
                            trimToLength(apiError.title, 80),
                            apiError.message?.let { trimToLength(it, 500) ?: "" }
                        )

                        AnalyticsLogger.logNetworkError(responseCode, path, "http")

                        ApiResult.ApiFailure(errorResult, responseCode)
                    } else {
                        AnalyticsLogger.logNetworkError(responseCode, path, "http_empty")
                        val fallbackCode = "HTTP_$responseCode"
                        ApiResult.ApiFailure(
                            APIError(responseCode, fallbackCode, response.message),
                            responseCode
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(responseCode, path, "error_parse_failed")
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
                    val result = json.decodeFromString(VPNKeyResponse.serializer(), responseBody)
                    ApiResult.Success(result)
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(responseCode, path, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.log(e)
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
     * Posts the vendor id to /check_app_version4 and decodes an AppVersionResponse, using the same
     * three-stage layout as changeServer.
     */
    suspend fun checkAppVersion(): ApiResult<AppVersionResponse> {
        val path = "/check_app_version4"

        val requestObj = ApiService.CheckAppVersionRequest(deviceInfo.getVendorID())

        val bodyToSign: String
        val timestamp: Long
        val nonce: String
        val signature: String
        val baseUrl: String

        try {
            bodyToSign = addVersionInfo(
                json.encodeToString(ApiService.CheckAppVersionRequest.serializer(), requestObj)
            )
            val bodyBytes = bodyToSign.toByteArray()
            timestamp = System.currentTimeMillis() / 1000
            nonce = UUID.randomUUID().toString()

            try {
                signature = NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // A failure to resolve the domain ends here as ErrorResult without blaming any URL.
            baseUrl = resolveBaseUrl()
        } catch (e: IOException) {
            ErrorLogger.log(e)
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }

        val responseBody: String?
        val isSuccessful: Boolean
        val response: okhttp3.Response

        try {
            val request = Request.Builder()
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
            // From this point any HTTP reply, even a 5xx, counts as reaching the server.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            responseBody = response.body?.string()
            isSuccessful = response.isSuccessful
        } catch (e: IOException) {
            ErrorLogger.log(e)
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
                            json.decodeFromString(APIError.serializer(), responseBody) as APIError
                        val errorResult = APIError.withTitleAndMessage(apiError,
                            trimToLength(apiError.title, 80),
                            apiError.message?.let { trimToLength(it, 500) ?: "" }
                        )

                        AnalyticsLogger.logNetworkError(responseCode, path, "http")

                        ApiResult.ApiFailure(errorResult, responseCode)
                    } else {
                        AnalyticsLogger.logNetworkError(responseCode, path, "http_empty")
                        val fallbackCode = "HTTP_$responseCode"
                        ApiResult.ApiFailure(
                            APIError(responseCode, fallbackCode, response.message),
                            responseCode
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(responseCode, path, "error_parse_failed")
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
                    val result = json.decodeFromString(AppVersionResponse.serializer(), responseBody)
                    ApiResult.Success(result)
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(responseCode, path, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.log(e)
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
     * Posts the vendor id, an address and a purpose value to /email_start and decodes an
     * EmailStartResponse. apiUrl holds the full endpoint URL once resolved.
     */
    suspend fun startEmail(email: String, purpose: String): ApiResult<EmailStartResponse> {
        // Set once the base URL is known; reported on transport failures.
        var apiUrl: String? = null
        return try {
            val request = EmailStartRequest(
                deviceInfo.getVendorID(),
                email,
                purpose
            )

            val fullJson = addVersionInfo(json.encodeToString(EmailStartRequest.serializer(), request))
            val bodyBytes = fullJson.toByteArray(Charsets.UTF_8)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            // Sign the request body together with the timestamp and nonce.
            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (t: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${t.message}")
            }

            // The endpoint path is written inline here. The analytics calls below repeat
            // "/email_start" literally, so a change to the path must be made in each place.
            apiUrl = "${resolveBaseUrl()}/email_start"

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
                // The error is built first and then wrapped once. Each branch logs its own
                // analytics tag: http after a good decode, http_empty, or error_parse_failed.
                val errorInfo = try {
                    if (!body.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), body)
                        APIError.withTitleAndMessage(error, trimToLength(error.title, 80),
                            error.message?.let { trimToLength(it, 500) ?: "" }
                        ).also {
                            AnalyticsLogger.logNetworkError(resp.code, "/email_start", "http")
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(resp.code, "/email_start", "http_empty")
                        APIError(resp.code, "HTTP_${resp.code}", resp.message)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_start", "error_parse_failed")
                    APIError(resp.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                }
                ApiResult.ApiFailure(errorInfo, resp.code)
            } else {
                // The if/else is the value of the outer try, so Success, ApiParseError or
                // ApiFailure is returned from here without an explicit return.
                try {
                    if (body.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }
                    val parsed = json.decodeFromString(EmailStartResponse.serializer(), body)
                    ApiResult.Success(parsed)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_start", "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            apiUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Posts the address, the code received, the purpose and the twoPan flag to /email_confirm and
     * decodes an EmailConfirmResponse. All four values are encoded exactly as passed.
     */
    suspend fun confirmEmail(email: String, code: String, purpose: String, twoPan: Boolean): ApiResult<EmailConfirmResponse> {
        // Set once the base URL is known; reported on transport failures.
        var apiUrl: String? = null
        return try {
            val request = EmailConfirmRequest(
                deviceInfo.getVendorID(),
                email,
                code,
                purpose,
                twoPan
            )

            val fullJson = addVersionInfo(json.encodeToString(EmailConfirmRequest.serializer(), request))
            val bodyBytes = fullJson.toByteArray(Charsets.UTF_8)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            // Sign the request body together with the timestamp and nonce.
            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)!!
            } catch (t: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${t.message}")
            }

            // Resolved after signing; a failure here leaves apiUrl null, so the IOException is not
            // reported to DomainResolver.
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
                        APIError.withTitleAndMessage(error, trimToLength(error.title, 80),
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
                ApiResult.ApiFailure(errorInfo, resp.code)
            } else {
                try {
                    if (body.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }
                    val parsed = json.decodeFromString(EmailConfirmResponse.serializer(), body)
                    ApiResult.Success(parsed)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(resp.code, "/email_confirm", "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            apiUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Posts a statistics payload to the caller's pathSuffix, wrapped with session details from
     * ReportSession, and decodes a DesyncStatsResponse. Unlike the other calls, the path comes
     * from the caller rather than being fixed here.
     */
    suspend fun postDesyncStats(
        pathSuffix: String,
        configVersion: Int,
        net: String,
        payload: kotlinx.serialization.json.JsonElement
    ): ApiResult<DesyncStatsResponse> {
        // Set once the URL is known, so transport failures can be reported for that host.
        var attemptUrlForTransport: String? = null
        val vendorId = deviceInfo.getVendorID()
        val sessionId = ReportSession.sessionId
        val sessionStartedAt = ReportSession.startedAt
        // The counter is incremented before anything is sent, so a failed or retried report still
        // uses up a number. If the counter holds 4, this report is numbered 5 and the next call
        // gets 6 whatever happens.
        val seq = ReportSession.counter.incrementAndGet()
        // Milliseconds, sent inside the body as sentAt. The X-Timestamp header below is read
        // separately from the clock in seconds, so the two can differ slightly, and by three
        // orders of magnitude in units.
        val clientTs = System.currentTimeMillis()

        val wrapped = DesyncStatsRequest(
            vendorId = vendorId,
            versionCode = configVersion,
            net = net,
            sessionId = sessionId,
            startedAt = sessionStartedAt,
            reportSeq = seq,
            sentAt = clientTs,
            stats = payload
        )

        return try {
            // The payload element is embedded as it is inside the wrapper, so its structure
            // reaches the server unchanged under stats.
            val jsonBody = addVersionInfo(json.encodeToString(DesyncStatsRequest.serializer(), wrapped))
            val postData = jsonBody.toByteArray(Charsets.UTF_8)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = java.util.UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(postData, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val apiBase = resolveBaseUrl()
            // pathSuffix is appended with no separator added, so it must carry its own leading
            // slash as the fixed paths in this class do.
            val attemptUrl = apiBase + pathSuffix
            attemptUrlForTransport = attemptUrl

            val request = Request.Builder()
                .url(attemptUrl)
                .method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val response = httpClient.newCall(request).execute()
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val body = response.body?.string()

            if (response.isSuccessful) {
                return try {
                    if (body.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                    val data = json.decodeFromString(DesyncStatsResponse.serializer(), body)
                    ApiResult.Success(data)
                } catch (e: Exception) {
                    // The analytics tag here is the caller's pathSuffix, so reports for different
                    // suffixes are told apart by their path.
                    AnalyticsLogger.logNetworkError(response.code, pathSuffix, "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            } else {
                return try {
                    val error = if (!body.isNullOrEmpty()) {
                        val rawApiError = json.decodeFromString(APIError.serializer(), body)
                        val safeTitle = trimToLength(rawApiError.title, 80)
                        val safeMessage = rawApiError.message?.let { trimToLength(it, 500) ?: "" }
                        APIError.withTitleAndMessage(rawApiError, safeTitle, safeMessage).also {
                            AnalyticsLogger.logNetworkError(response.code, pathSuffix, "http")
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, pathSuffix, "http_empty")
                        APIError(response.code, "HTTP_${response.code}", response.message)
                    }
                    ApiResult.ApiFailure(error, response.code)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, pathSuffix, "error_parse_failed")
                    val error = APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                    ApiResult.ApiFailure(error, response.code)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            attemptUrlForTransport?.let { u ->
                DomainResolver.onTransportFailure(
                    appContext,
                    u,
                    mapTransportError(e)
                )
            }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Posts the result of a network check to the caller's pathSuffix and decodes a
     * NetProbeResponse. Error mapping and transport reporting match postDesyncStats.
     */
    suspend fun postNetProbe(
        pathSuffix: String,
        configVersion: Int,
        probe: app.core.NetworkCheckResult
    ): ApiResult<NetProbeResponse> {
        // Set once the URL is known, so transport failures can be reported for that host.
        var attemptUrlForTransport: String? = null
        val vendorId = deviceInfo.getVendorID()
        val wrapped = NetProbeRequest(
            vendorId = vendorId,
            versionCode = configVersion,
            net = probe.net,
            mccmnc = probe.mccmnc,
            ipv6 = probe.ipv6 && probe.ipv6Route,
            ipv6Route = probe.ipv6Route,
            ipv4 = probe.ipv4,
            ipv6Addr = probe.ipv6Addr,
            ipv6Checks = probe.checks?.map { c -> NetProbeCheck(ms = c.durationMs, target = c.target, err = c.error, ok = c.ok) }
        )

        return try {
            val jsonBody = addVersionInfo(json.encodeToString(NetProbeRequest.serializer(), wrapped))
            val postData = jsonBody.toByteArray(Charsets.UTF_8)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = java.util.UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(postData, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val apiBase = resolveBaseUrl()
            val attemptUrl = apiBase + pathSuffix
            attemptUrlForTransport = attemptUrl

            val request = Request.Builder()
                .url(attemptUrl)
                .method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val response = httpClient.newCall(request).execute()
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)
            val body = response.body?.string()

            if (response.isSuccessful) {
                return try {
                    if (body.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                    val data = json.decodeFromString(NetProbeResponse.serializer(), body)
                    ApiResult.Success(data)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, pathSuffix, "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            } else {
                return try {
                    val error = if (!body.isNullOrEmpty()) {
                        val rawApiError = json.decodeFromString(APIError.serializer(), body)
                        val safeTitle = trimToLength(rawApiError.title, 80)
                        val safeMessage = rawApiError.message?.let { trimToLength(it, 500) ?: "" }
                        APIError.withTitleAndMessage(rawApiError, safeTitle, safeMessage).also {
                            AnalyticsLogger.logNetworkError(response.code, pathSuffix, "http")
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, pathSuffix, "http_empty")
                        APIError(response.code, "HTTP_${response.code}", response.message)
                    }
                    ApiResult.ApiFailure(error, response.code)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, pathSuffix, "error_parse_failed")
                    val error = APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                    ApiResult.ApiFailure(error, response.code)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            attemptUrlForTransport?.let { u ->
                DomainResolver.onTransportFailure(
                    appContext,
                    u,
                    mapTransportError(e)
                )
            }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Checks if app update is available
     * @return ApiResult with AppUpdateResponse or error
     */
    suspend fun checkAppVersion2(): ApiResult<AppUpdateResponse> {
        // Posts the vendor id to /check_version_app_new and decodes an AppUpdateResponse, a
        // different reply model from checkAppVersion's.
        val endpoint = "/check_version_app_new"
        var requestUrl: String? = null
        return try {
                val requestBody = CheckAppVersionRequest(
                    deviceInfo.getVendorID()
                )
            val jsonPayload = json.encodeToString(CheckAppVersionRequest.serializer(), requestBody)
            val annotated = addVersionInfo(jsonPayload)
            val requestBodyBytes = annotated.toByteArray(Charsets.UTF_8)

                val timestamp = System.currentTimeMillis() / 1000L
                val nonce = java.util.UUID.randomUUID().toString()

                val signature = try {
                    // timestamp is already a Long, so toLong() returns the same value. The
                    // division by 1000L truncates to whole seconds as elsewhere.
                    NativeBridge.d(requestBodyBytes, timestamp.toLong(), nonce, false)!!
                } catch (t: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${t.message}")
                }

            val baseUrl = resolveBaseUrl()
            requestUrl = baseUrl + endpoint
            // The request is built and executed in one chain, so the Request object itself is not
            // kept. Only the response is used below.
            val response = Request.Builder().url(requestUrl).method(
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
            val success = response.isSuccessful
            val code = response.code
            if (!success) {
                return try {
                    // The empty-body case is checked first here, the reverse of most other
                    // methods. The outcome and the analytics tags are the same.
                    if (bodyString.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(code, endpoint, "http_empty")
                        ApiResult.ApiFailure(APIError(code, "HTTP_$code", response.message), code)
                    } else {
                        val errorObj = json.decodeFromString(APIError.serializer(), bodyString)
                        // Trims by copying the decoded data class with new title and message
                        // values rather than calling APIError.withTitleAndMessage. The limits of
                        // 80 and 500 are the same as elsewhere.
                        val sanitizedError = errorObj.copy(
                            title = trimToLength(errorObj.title, 80),
                            message = errorObj.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(code, endpoint, "http")
                        ApiResult.ApiFailure(sanitizedError, code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(code, endpoint, "error_parse_failed")
                    ApiResult.ApiFailure(APIError(code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"), code)
                }
            }

            return try {
                if (bodyString.isNullOrEmpty()) throw IllegalStateException("Empty response body")

                val parsed = json.decodeFromString(AppUpdateResponse.serializer(), bodyString)
                ApiResult.Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(code, endpoint, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.log(e)
            requestUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Claims email
     * @param email User email address
     * @param code Code sent with the claim request
     * @return ApiResult with EmailClaimResponse or error
     */
    suspend fun claimEmail(email: String, code: String): ApiResult<EmailClaimResponse> {
        // Posts the vendor id, the address and a code to /email_claim and decodes an
        // EmailClaimResponse. The layout is the same as checkAppVersion2.
        val endpoint = "/email_claim"
        var requestUrl: String? = null
        return try {
                val requestBody = EmailClaimRequest(
                    deviceInfo.getVendorID(),
                    email,
                    code,
                )
            val jsonPayload = json.encodeToString(EmailClaimRequest.serializer(), requestBody)
            val annotated = addVersionInfo(jsonPayload)
            val requestBodyBytes = annotated.toByteArray(Charsets.UTF_8)

                val timestamp = System.currentTimeMillis() / 1000L
                val nonce = java.util.UUID.randomUUID().toString()

                val signature = try {
                    NativeBridge.d(requestBodyBytes, timestamp.toLong(), nonce, false)!!
                } catch (t: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${t.message}")
                }

            val baseUrl = resolveBaseUrl()
            // requestUrl is set before the request is built, so any IOException from sending or
            // reading is blamed on this URL.
            requestUrl = baseUrl + endpoint
            val response = Request.Builder().url(requestUrl).method(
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
            val success = response.isSuccessful
            val code = response.code
            if (!success) {
                return try {
                    if (bodyString.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(code, endpoint, "http_empty")
                        ApiResult.ApiFailure(APIError(code, "HTTP_$code", response.message), code)
                    } else {
                        val errorObj = json.decodeFromString(APIError.serializer(), bodyString)
                        val sanitizedError = errorObj.copy(
                            title = trimToLength(errorObj.title, 80),
                            message = errorObj.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(code, endpoint, "http")
                        ApiResult.ApiFailure(sanitizedError, code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(code, endpoint, "error_parse_failed")
                    ApiResult.ApiFailure(APIError(code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"), code)
                }
            }

            return try {
                if (bodyString.isNullOrEmpty()) throw IllegalStateException("Empty response body")

                val parsed = json.decodeFromString(EmailClaimResponse.serializer(), bodyString)
                ApiResult.Success(parsed)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(code, endpoint, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }

        } catch (e: IOException) {
            ErrorLogger.log(e)
            requestUrl?.let { DomainResolver.onTransportFailure(appContext, it, mapTransportError(e)) }
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Posts to /main and decodes an APIResponse. The body is MainEnvRequest with the device's
     * country when one is known and sending it is allowed, and plain MainRequest otherwise.
     * Sending and mapping are delegated to postAndParse.
     */
    suspend fun sendMainRequest(): ApiResult<APIResponse> {
        // A non-string boolean flag set to true in the config turns off sending environment data.
        val envId = (ConfigHolder.config?.envOff as? JsonPrimitive)
            ?.takeIf { !it.isString }
            ?.booleanOrNull
        // A JSON boolean true turns the country off. false, a missing config, the string "true",
        // or a value that does not read as a boolean all let the fallback run.
        val envCountry = if (envId == true) {
            null
        } else {
            // Any exception from the telephony lookup is swallowed, and an empty result becomes
            // null. Either way the request falls back to MainRequest without a country.
            runCatching { envFallback.invoke().takeIf { it.isNotEmpty() } }.getOrNull()
        }
        val mainRequest = if (envCountry != null) {
            MainEnvRequest(
                envCountry,
                deviceInfo.getVendorID()
            )
        } else {
            MainRequest(deviceInfo.getVendorID())
        }
        val mainEndpoint = "/main"
        return try {
            // The request type decides which serializer is used. The cast in the else branch
            // always holds, because mainRequest is built as one of these two types just above.
            val jsonBody = if (mainRequest is MainEnvRequest) {
                addVersionInfo(json.encodeToString(MainEnvRequest.serializer(), mainRequest))
            } else {
                addVersionInfo(json.encodeToString(MainRequest.serializer(), mainRequest as MainRequest))
            }
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()
            val header = try {
                NativeBridge.d(
                    jsonBody.toByteArray(Charsets.UTF_8),
                    timestamp,
                    nonce,
                    false
                )!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }
            // Signing happens here and sending in postAndParse. The timestamp, nonce and signature
            // must be passed along unchanged with the exact jsonBody they were computed for.
            postAndParse(resolveBaseUrl() + mainEndpoint, jsonBody, timestamp, nonce, header, mainEndpoint)
        } catch (e: IOException) {
            // Only preparation and resolveBaseUrl can throw here, because postAndParse catches its
            // own exceptions. So there is no URL to blame, and null is passed.
            failWithTransport(e, null)
        } catch (e: Exception) {
            unexpected(e)
        }
    }

    /**
     * Sends an already signed body to url and maps the reply to an ApiResult<APIResponse>, using
     * the same branches and analytics tags as the other methods. It only posts what it is given
     * and never computes a signature.
     */
    private suspend fun postAndParse(
        url: String,
        jsonBody: String,
        timestamp: Long,
        nonce: String,
        signature: String,
        endpoint: String
    ): ApiResult<APIResponse> {
        return try {
            val request = Request.Builder()
                .url(url)
                .post(jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val httpResponse = httpClient.newCall(request).execute()
            // Reports the full final URL, after any redirects, not just the host.
            DomainResolver.onRequestSucceeded(appContext, httpResponse.request.url.toString())
            val useJsonResponse = httpResponse.body?.string()
            if (!httpResponse.isSuccessful) {
                try {
                    if (useJsonResponse.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(httpResponse.code, endpoint, "http_empty")
                        val error = APIError(httpResponse.code, "HTTP_${httpResponse.code}", httpResponse.message)
                        ApiResult.ApiFailure(error, httpResponse.code)
                    } else {
                        val parsedError =
                            json.decodeFromString(APIError.serializer(), useJsonResponse)
                        val sanitizedError = APIError.withTitleAndMessage(parsedError, title = trimToLength(parsedError.title, 80),
                            message = parsedError.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(httpResponse.code, endpoint, "http")
                        ApiResult.ApiFailure(sanitizedError, httpResponse.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(httpResponse.code, endpoint, "error_parse_failed")
                    ApiResult.ApiFailure(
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
                        throw IllegalStateException("Empty response body")
                    }
                    val decoded = json.decodeFromString(APIResponse.serializer(), useJsonResponse)
                    ApiResult.Success(decoded)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(httpResponse.code, endpoint, "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            }
        } catch (e: IOException) {
            // Here the URL is known, so the transport failure is reported against it.
            failWithTransport(e, url)
        } catch (e: Exception) {
            unexpected(e)
        }
    }

    // The domain resolver is told about the failure only once the request URL is known.
    private fun failWithTransport(e: IOException, url: String?): ApiResult.ErrorResult {
        // The IOException itself is kept in the result, so callers can still inspect its type.
        ErrorLogger.log(e)
        if (url != null) {
            DomainResolver.onTransportFailure(appContext, url, mapTransportError(e))
        }
        return ApiResult.ErrorResult(e)
    }

    /**
     * Keeps only the message and drops the exception's type, so callers cannot tell, for example,
     * a signing failure from a serialization failure.
     */
    private fun unexpected(e: Exception): ApiResult.ErrorResult {
        return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
    }

    /**
     * Asks /getkey for the key of the server keyId and decodes a VPNKeyResponse. The parameter is
     * sent as serverId in the request model.
     */
    suspend fun fetchKey(keyId: String): ApiResult<VPNKeyResponse> {
        val path = "/getkey"
        val requestBody = GetKeyRequest(
            vendorId = deviceInfo.getVendorID(),
            serverId = keyId
        )
        // Set once the full URL is known, so transport failures can be reported for it
        var requestUrl: String? = null
        try {
            val jsonPayload = addVersionInfo(
                json.encodeToString(GetKeyRequest.serializer(), requestBody)
            )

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
                )!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            requestUrl = url
            // header() replaces any earlier value of the same name, so each of the four headers
            // appears once.
            val request = Request.Builder()
                .url(url)
                .method(
                    "POST",
                    jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaType())
                )
                .apply {
                    header("Content-Type", "application/json; charset=utf-8")
                    header("X-Timestamp", timestamp.toString())
                    header("X-Nonce", nonce)
                    header("X-HMAC-Signature", hmacSignature)
                }
                .build()

            val response = httpClient.newCall(request).execute()
            // The full URL after any redirects is reported, not the host.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.toString())

            val responseBody = response.body?.string()

            // The whole if/else is returned, so each branch's try produces the method's result
            // directly.
            return if (response.isSuccessful) {
                try {
                    if (responseBody.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }

                    val keyResponse = json.decodeFromString(VPNKeyResponse.serializer(), responseBody)

                    ApiResult.Success(keyResponse)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            } else {
                try {
                    if (responseBody.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        ApiResult.ApiFailure(
                            APIError(
                                 status = response.code,
                                 errorCode = "HTTP_${response.code}",
                                message = response.message
                            ),
                            response.code
                        )
                    } else {
                        val errorResponse = json.decodeFromString(APIError.serializer(), responseBody)

                        val safeError = APIError.withTitleAndMessage(errorResponse, title = trimToLength(errorResponse.title, 80),
                            message = errorResponse.message?.let { trimToLength(it, 500) ?: "" }
                        )

                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        ApiResult.ApiFailure(safeError, response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    ApiResult.ApiFailure(
                        APIError(
                             status = response.code,
                             errorCode = "PARSE_ERROR",
                            message = "Failed to parse error response: ${e.message}"
                        ),
                        response.code
                    )
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            requestUrl?.let { failedUrl ->
                DomainResolver.onTransportFailure(appContext, failedUrl, mapTransportError(e))
            }
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Asks /move_sub to move a subscription from oldId to newId and decodes a TransferResponse.
     * Both ids are sent exactly as passed.
     */
    suspend fun moveSubscription(oldId: String, newId: String): ApiResult<TransferResponse> {
        val path = "/move_sub"
        val requestBody = MoveSubRequest(
            vendorId = deviceInfo.getVendorID(),
            oldId = oldId,
            newId = newId
        )
        // Set once the full URL is known, so transport failures can be reported for it
        var requestUrl: String? = null
        try {
            val jsonPayload = addVersionInfo(
                json.encodeToString(MoveSubRequest.serializer(), requestBody)
            )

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
                )!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            // requestUrl is set only after resolveBaseUrl returns, so resolution failures are not
            // blamed on any URL.
            requestUrl = url
            val request = Request.Builder()
                .url(url)
                .method(
                    "POST",
                    jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaType())
                )
                .apply {
                    header("Content-Type", "application/json; charset=utf-8")
                    header("X-Timestamp", timestamp.toString())
                    header("X-Nonce", nonce)
                    header("X-HMAC-Signature", hmacSignature)
                }
                .build()

            val response = httpClient.newCall(request).execute()
            // Any HTTP reply counts as success for the resolver, even when the move itself is
            // refused with a 4xx.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.toString())

            val responseBody = response.body?.string()

            return if (response.isSuccessful) {
                try {
                    if (responseBody.isNullOrEmpty()) {
                        throw IllegalStateException("Empty response body")
                    }

                    val transferResponse = json.decodeFromString(TransferResponse.serializer(), responseBody)

                    ApiResult.Success(transferResponse)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "body_parse_failed")
                    ApiResult.ApiParseError(e)
                }
            } else {
                try {
                    if (responseBody.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        ApiResult.ApiFailure(
                            APIError(
                                 status = response.code,
                                 errorCode = "HTTP_${response.code}",
                                message = response.message
                            ),
                            response.code
                        )
                    } else {
                        val errorResponse = json.decodeFromString(APIError.serializer(), responseBody)

                        // Title and message are capped by 80 and 500. A
                        // null message stays null.
                        val safeError = APIError.withTitleAndMessage(errorResponse, title = trimToLength(errorResponse.title, 80),
                            message = errorResponse.message?.let { trimToLength(it, 500) ?: "" }
                        )

                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        ApiResult.ApiFailure(safeError, response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    ApiResult.ApiFailure(
                        APIError(
                             status = response.code,
                             errorCode = "PARSE_ERROR",
                            message = "Failed to parse error response: ${e.message}"
                        ),
                        response.code
                    )
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            requestUrl?.let { failedUrl ->
                DomainResolver.onTransportFailure(appContext, failedUrl, mapTransportError(e))
            }
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Posts the vendor id and a move code to /request_move_code and decodes a MoveCodeResponse.
     */
    suspend fun requestMoveCode(moveCode: String): ApiResult<MoveCodeResponse> {
        val requestPath = "/request_move_code"
        val deviceId = deviceInfo.getVendorID()
        val request = MoveCodeRequest(deviceId, moveCode)

        var baseUrlUsed: String? = null
        try {
            val requestBody = json.encodeToString(MoveCodeRequest.serializer(), request)
            val requestBodyPlus = addVersionInfo(requestBody)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val signature = try {
                // The bytes come from requestBodyPlus, the same string posted below, so they match
                // the body that is sent.
                NativeBridge.d(requestBodyPlus.toByteArray(), timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // baseUrlUsed holds the full endpoint URL once set, and is the value blamed if the
            // send fails.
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

            // Only the host of the answering URL is passed to the resolver.
            DomainResolver.onRequestSucceeded(appContext, response.request.url.host)

            val responseBody = response.body?.string()

            if (!response.isSuccessful) {
                return try {
                    if (!responseBody.isNullOrEmpty()) {
                        val error = json.decodeFromString(APIError.serializer(), responseBody)
                        val trimmed = APIError.withTitleAndMessage(error, title = trimToLength(error.title, 80),
                            message = error.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(response.code, requestPath, "http")
                        ApiResult.ApiFailure(trimmed, response.code)
                    } else {
                        AnalyticsLogger.logNetworkError(response.code, requestPath, "http_empty")
                        val error = APIError(
                             status = response.code,
                             errorCode = "HTTP_${response.code}",
                            message = response.message
                        )
                        ApiResult.ApiFailure(error, response.code)
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, requestPath, "error_parse_failed")
                    val error = APIError(
                         status = response.code,
                         errorCode = "PARSE_ERROR",
                        message = "Failed to parse error response: ${e.message}"
                    )
                    ApiResult.ApiFailure(error, response.code)
                }
            }

            return try {
                if (responseBody.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                val result = json.decodeFromString(MoveCodeResponse.serializer(), responseBody)
                ApiResult.Success(result)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, requestPath, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            if (baseUrlUsed != null) {
                DomainResolver.onTransportFailure(
                    appContext,
                    baseUrlUsed,
                    mapTransportError(e)
                )
            }
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Отправка клиентских логов на сервер.
     */
    suspend fun sendClientLogs(path: String, body: ClientLogsRequest): ApiResult<ClientLogsResponse> {
        // The vendor id supplied by the caller in body is always replaced with this device's, so
        // callers cannot send logs under another id.
        val requestBody = body.copy(
            vendorId = deviceInfo.getVendorID()
        )

        var baseUrlUsed: String? = null
        try {
            val requestBodyStr = json.encodeToString(ClientLogsRequest.serializer(), requestBody)
            val requestBodyPlus = addVersionInfo(requestBodyStr)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()
            val signature = try {
                NativeBridge.d(requestBodyPlus.toByteArray(), timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // The caller's path is appended directly after the base URL, with no separator added.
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
                        val trimmed = APIError.withTitleAndMessage(error, title = trimToLength(error.title, 80),
                            message = error.message?.let { trimToLength(it, 500) ?: "" }
                        )
                        AnalyticsLogger.logNetworkError(response.code, path, "http")
                        ApiResult.ApiFailure(trimmed, response.code)
                    } else {
                        // Named arguments are used here, but the values match the positional form
                        // used in other methods: the status code, HTTP_ plus the code, and the
                        // reason phrase.
                        AnalyticsLogger.logNetworkError(response.code, path, "http_empty")
                        ApiResult.ApiFailure(
 error = APIError(
                                 status = response.code,
                                 errorCode = "HTTP_${response.code}",
                                message = response.message
                            ),
                            httpStatus = response.code
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, path, "error_parse_failed")
                    ApiResult.ApiFailure(
 error = APIError(
                             status = response.code,
                             errorCode = "PARSE_ERROR",
                            message = "Failed to parse error response: ${e.message}"
                        ),
                        httpStatus = response.code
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
                    baseUrlUsed,
                    mapTransportError(e)
                )
            }
            return ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            return ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Резолвит базовый URL API через DomainResolver.
     */
    suspend fun resolveBaseUrl(): String {
        // Joins the domain from DomainResolver and the API path with one slash, so a domain value
        // D gives D/ followed by apiPath. OkHttp's Request.Builder.url rejects strings without an
        // http or https scheme, so the domain must carry one or the callers fail with an
        // unexpected-error result.
        val domain = DomainResolver.getApiDomain(appContext)
        return "$domain/$apiPath"
    }

    /**
     * Отвязывает текущий e-mail от Device UUID со стороны сервера.
     */
    suspend fun unlinkEmail(): ApiResult<EmailUnlinkResponse> {
        // Posts the vendor id to /email_unlink and decodes an EmailUnlinkResponse. Nested try
        // blocks separate domain resolution from sending.
        val method = "/email_unlink"
        return try {
            // Создаем запрос с Device UUID
            val request = VendorRequest(deviceInfo.getVendorID())
            val requestBodyStr = addVersionInfo(json.encodeToString(VendorRequest.serializer(), request))
            val requestBody = requestBodyStr.toByteArray()
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            // Native HMAC
            val hmacSignature = try {
                NativeBridge.d(requestBody, timestamp, nonce, false)!!
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            // Отправляем запрос
            val baseUrl = try {
                // Caught locally, so a failure to resolve the domain returns right away without a
                // DomainResolver report.
                resolveBaseUrl()
            } catch (e: IOException) {
                ErrorLogger.log(e)
                return ApiResult.ErrorResult(e)
            }
            val url = "$baseUrl$method"
            // Assigned inside the sending try. Defaults of null and false are given because they
            // are vars set from within that block.
            var responseBody: String? = null
            var isSuccessful = false
            val response = try {
                val result = Request.Builder()
                    .url(url)
                    .method("POST", requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("X-Timestamp", timestamp.toString())
                    .addHeader("X-Nonce", nonce)
                    .addHeader("X-HMAC-Signature", hmacSignature)
                    .build()
                    .let { httpClient.newCall(it).execute() }

                // Запрос дошёл до сервера (получен HTTP-ответ).
                DomainResolver.onRequestSucceeded(
                    appContext,
                    result.request.url.host
                )

                responseBody = result.body?.string()
                isSuccessful = result.isSuccessful
                // The response is the value of the try expression, so response.code and
                // response.message stay available for the mapping below.
                result
            } catch (e: IOException) {
                ErrorLogger.log(e)
                // Only failures while sending or reading are blamed on url. The outer IOException
                // catch never reports to the resolver.
                DomainResolver.onTransportFailure(appContext, url, mapTransportError(e))
                return ApiResult.ErrorResult(e)
            }

            if (!isSuccessful) {
                return try {
                    if (responseBody.isNullOrEmpty()) {
                        AnalyticsLogger.logNetworkError(response.code, method, "http_empty")
                        ApiResult.ApiFailure(
                            error = APIError(response.code, "HTTP_${response.code}", response.message),
                            httpStatus = response.code
                        )
                    } else {
                        val errorObj = json.decodeFromString(APIError.serializer(), responseBody)
                        val title = trimToLength(errorObj.title, 80)
                        val message = errorObj.message?.let { trimToLength(it, 500) ?: "" }
                        val trimmed = APIError.withTitleAndMessage(errorObj, title, message)
                        AnalyticsLogger.logNetworkError(response.code, method, "http")
                        ApiResult.ApiFailure(
                            error = trimmed,
                            httpStatus = response.code
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(response.code, method, "error_parse_failed")
                    ApiResult.ApiFailure(
                        error = APIError(
                            response.code,
                            "PARSE_ERROR",
                            "Failed to parse error response: ${e.message}"
                        ),
                        httpStatus = response.code
                    )
                }
            }

            return try {
                if (responseBody.isNullOrEmpty()) {
                    throw IllegalStateException("Empty response body")
                }
                val result = json.decodeFromString(EmailUnlinkResponse.serializer(), responseBody)
                ApiResult.Success(result)
            } catch (e: Exception) {
                AnalyticsLogger.logNetworkError(response.code, method, "body_parse_failed")
                ApiResult.ApiParseError(e)
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            ApiResult.ErrorResult(e)
        } catch (e: Exception) {
            ApiResult.ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Fetches the raw /geoip reply as a string, retrying up to three times. It returns the body of
     * the first 2xx reply, or null after three failures. No ApiResult, analytics or DomainResolver
     * calls are made here.
     */
    suspend fun fetchGeoIp(): String? {
        // Три попытки: сразу, через 1 с и через 3 с
        val retryDelays = longArrayOf(0, 1000, 3000)

        // The first attempt runs at once, the second after 1 second and the third 3 seconds after
        // that. Not counting request time, the last attempt starts about 4 seconds after the
        // first.
        for (delayMs in retryDelays) {
            if (delayMs > 0) delay(delayMs)
            try {
                // The body, nonce and timestamp are rebuilt on every attempt, so each retry sends
                // a new nonce and a current timestamp.
                val request = MainRequest(deviceInfo.getVendorID())
                val requestBodyStr = addVersionInfo(json.encodeToString(MainRequest.serializer(), request))
                val requestBody = requestBodyStr.toByteArray()
                val timestamp = System.currentTimeMillis() / 1000
                val nonce = UUID.randomUUID().toString()
                val hmacSignature = try {
                    NativeBridge.d(requestBody, timestamp, nonce, false)!!
                } catch (e: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${e.message}")
                }
                val baseUrl = resolveBaseUrl()
                val response = Request.Builder()
                    .url("$baseUrl/geoip")
                    .method("POST", requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("X-Timestamp", timestamp.toString())
                    .addHeader("X-Nonce", nonce)
                    .addHeader("X-HMAC-Signature", hmacSignature)
                    .build()
                    .let { httpClient.newCall(it).execute() }

                if (response.isSuccessful) {
                    val body = response.body?.string()
                    // The body is returned without any parsing. It is null if the reply had no
                    // body, and an empty 2xx body returns "" rather than triggering a retry.
                    return body
                }
                // Non-2xx replies are closed explicitly so the connection can be reused, and the
                // loop moves on to the next delay.
                response.close()
            } catch (e: Exception) {
                // переходим к следующей попытке
                e.message
            }
        }
        // Reached only after all three attempts threw or got a non-2xx reply.
        return null
    }

    /**
     * Fetches /service_lists and returns its services map, retrying up to three times on the same
     * schedule as fetchGeoIp. It returns null if every attempt fails or the reply has no body.
     */
    suspend fun fetchServiceLists(): Map<String, List<String>>? {
        // Три попытки: сразу, через 1 с и через 3 с
        val retryDelays = longArrayOf(0, 1000, 3000)

        for (delayMs in retryDelays) {
            if (delayMs > 0) delay(delayMs)
            try {
                val request = MainRequest(deviceInfo.getVendorID())
                val requestBodyStr = addVersionInfo(json.encodeToString(MainRequest.serializer(), request))
                val requestBody = requestBodyStr.toByteArray()
                val timestamp = System.currentTimeMillis() / 1000
                val nonce = UUID.randomUUID().toString()
                val hmacSignature = try {
                    NativeBridge.d(requestBody, timestamp, nonce, false)!!
                } catch (e: Throwable) {
                    throw SecurityException("Failed to generate HMAC signature: ${e.message}")
                }
                val baseUrl = resolveBaseUrl()
                val response = Request.Builder()
                    .url("$baseUrl/service_lists")
                    .method("POST", requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("X-Timestamp", timestamp.toString())
                    .addHeader("X-Nonce", nonce)
                    .addHeader("X-HMAC-Signature", hmacSignature)
                    .build()
                    .let { httpClient.newCall(it).execute() }

                if (response.isSuccessful) {
                    val body = response.body
                    if (body != null) {
                        // A body that does not decode throws inside the try, so a malformed 2xx
                        // reply is retried like a network failure.
                        val serviceListsResponse = json.decodeFromString(ServiceListsResponse.serializer(), body.string())
                        return serviceListsResponse.services
                    }
                    // A 2xx reply without a body ends the method with null at once, with no
                    // further attempts.
                    return null
                }
                response.close()
            } catch (e: Exception) {
                // переходим к следующей попытке
                e.message
            }
        }
        return null
    }

    companion object {

        /**
         * Volatile so a thread that skips the synchronized block in getInstance sees a fully
         * published instance.
         */
        @Volatile
        private var instance: SessionStore? = null

        /**
         * Read once when the companion is initialised and used by resolveBaseUrl for every
         * request.
         */
        private val apiPath = ApiKeys.API_PATH_V4

        /** One client per process, holding the application context. */
        @JvmStatic
        fun getInstance(context: Context): SessionStore =
            instance ?: synchronized(this) { instance ?: SessionStore(context).also { instance = it } }

        /**
         * Branches are checked in order, and the first match wins. SocketTimeoutException is
         * itself an InterruptedIOException, so both end as TRANSPORT_TIMEOUT. Any IOException not
         * listed, such as a ProtocolException, falls through to TRANSPORT_CONNECT.
         */
        private fun mapTransportError(e: IOException): ErrorInfo = when (e) {
            is UnknownHostException -> ErrorInfo.TRANSPORT_DNS
            is SSLException -> ErrorInfo.TRANSPORT_TLS
            is SocketTimeoutException, is InterruptedIOException -> ErrorInfo.TRANSPORT_TIMEOUT
            is ConnectException, is NoRouteToHostException -> ErrorInfo.TRANSPORT_CONNECT
            else -> ErrorInfo.TRANSPORT_CONNECT
        }

        /**
         * Splices a version_info field into the text of a JSON object instead of re-encoding it.
         * For example, {"vendor_id":"x"} becomes an object starting with the version_info field
         * followed by "vendor_id":"x". Input that does not start with an opening brace, such as an
         * array, is returned unchanged.
         */
        private fun addVersionInfo(json: String): String {
            // This is a text check only. A body that already contains a version_info field would
            // get a second copy, since nothing is parsed.
            return if (json.startsWith("{") && json.length > 1) {
                val content = json.substring(1)
                "{\"version_info\":\"3.6.9\",$content"
            } else {
                json
            }
        }
    }
}
