/*
 * Wraps the app's backend HTTP API behind one shared client, so every call goes through the same
 * connection pool, timeouts and JSON settings. Each public call builds a serializable request that
 * usually carries the encrypted vendor ID. Most calls go through executeSigned, which serializes
 * the request, prepends a version_info field, signs the body bytes with a timestamp and random
 * nonce, and POSTs the result to a URL built from the current domain. handleResponse turns each
 * reply into an APIResult, decoding a success body with the caller's serializer or an error body
 * as APIError. activateModeSimple sends an unsigned POST with query parameters instead, and
 * fetchGeoIP retries a signed call and returns the raw body text.
 */
package ru.telviren.android.api.service

import android.content.Context
import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ConnectionPool
import ru.telviren.android.api.DomainManager
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.api.models.APIResult
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.models.AddPushResponse
import ru.telviren.android.api.models.AppVersionResponse
import ru.telviren.android.api.models.CancelServiceResponse
import ru.telviren.android.api.models.PaymentHistoryResponse
import ru.telviren.android.api.models.UpdateCheckResponse
import ru.telviren.android.api.models.VPNKeyResponse
import ru.telviren.android.api.security.SecurityManager
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.config.ApiKeys
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.coroutines.cancellation.CancellationException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The request methods call OkHttp's blocking execute inside suspend functions and never switch
 * threads themselves, so the caller decides which dispatcher the network work runs on.
 */
class ApiService(context: Context) {

    companion object {
        private const val TAG = "ApiService"

        /**
         * Inserted between the domain and the endpoint name by getDynamicBaseUrl, giving URLs of
         * the form domain/API_PATH/endpoint.
         */
        private val API_PATH: String = ApiKeys.API_PATH_V4

        private const val CONTENT_TYPE_JSON = "application/json; charset=utf-8"

        /**
         * Volatile lets a thread that takes the unlocked fast path in getInstance see an instance
         * fully published from inside the synchronized block.
         */
        @Volatile
        private var instance: ApiService? = null

        /**
         * Double-checked locking: the second null check inside the lock stops two racing callers
         * from each building an instance. Only the application context is kept, so the singleton
         * does not hold an Activity alive.
         */
        fun getInstance(context: Context): ApiService {
            return instance ?: synchronized(this) {
                instance ?: ApiService(context.applicationContext).also { instance = it }
            }
        }
    }

    private val appContext = context.applicationContext
    /**
     * Receives the caller's context rather than appContext; what that manager keeps from it is
     * decided in its own code.
     */
    private val vendorIDManager = VendorIDManager.getInstance(context)

    /**
     * Internal and JvmField so other code in the module can share this same client and its pool.
     * callTimeout limits the whole call to 10 seconds, and that limit includes the time spent
     * connecting.
     */
    @JvmField internal val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .callTimeout(10L, TimeUnit.SECONDS)
        .connectionPool(
            ConnectionPool(
                maxIdleConnections = 10,
                keepAliveDuration = 5,
                timeUnit = TimeUnit.MINUTES
            )
        )
        .addInterceptor(LoggingInterceptor())
        .build()

    /**
     * ignoreUnknownKeys lets responses carry fields the model classes do not declare without
     * failing the decode.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * In activateMode both payType and user receive the encrypted vendor ID, and the caller's
     * demoParam goes into subscribe_type.
     */
    @Serializable
    data class ActivationRequest(
        @SerialName("subscribe_type") val subscribeType: String,
        @SerialName("pay_type") val payType: String,
        @SerialName("subscribe_name") val subscribeName: String,
        val user: String
    )

    @Serializable
    data class CheckAppVersionRequest(
        @SerialName("vendor_id") val vendorId: String
    )

    /**
     * kotlinx Json does not encode properties equal to their default by default, so a null
     * serverId is left out of the body entirely rather than sent as null.
     */
    @Serializable
    data class GetKeyRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("server_id") val serverId: String? = null
    )

    @Serializable
    data class ChangeServerRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("server_id") val serverId: String
    )

    @Serializable
    data class CancelServiceRequest(
        @SerialName("vendor_id") val vendorId: String
    )

    /**
     * The property is sent on the wire under the key push_id.
     */
    @Serializable
    data class AddPushRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("push_id") val pushToken: String
    )

    @Serializable
    data class UpdateCheckRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("version_code") val versionCode: Int
    )

    @Serializable
    data class MainRequest(
        @SerialName("vendor_id") val vendorId: String
    )

    @Serializable
    data class VendorRequest(
        @SerialName("vendor_id") val vendorId: String
    )

    @Serializable
    data class AvatarSetRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("avatar_id") val avatarId: String
    )

    @Serializable
    data class MainEnvRequest(
        @SerialName("env") val env: String,
        @SerialName("vendor_id") val vendorId: String
    )

    @Serializable
    data class EmailStartRequest(
        @SerialName("vendor_id") val vendorId: String,
        val email: String,
        val purpose: String
    )

    /**
     * twoPan is serialized as the boolean key two_pan next to the string fields.
     */
    @Serializable
    data class EmailConfirmRequest(
        @SerialName("vendor_id") val vendorId: String,
        val email: String,
        val code: String,
        val purpose: String,
        @SerialName("two_pan") val twoPan: Boolean
    )

    @Serializable
    data class EmailClaimRequest(
        @SerialName("vendor_id") val vendorId: String,
        val email: String,
        val code: String
    )

    @Serializable
    data class MoveCodeRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("move_code") val moveCode: String
    )

    @Serializable
    data class MoveSubRequest(
        @SerialName("vendor_id") val vendorId: String,
        @SerialName("old_id") val oldId: String,
        @SerialName("new_id") val newId: String
    )

    @Serializable
    data class PaymentHistoryRequest(
        @SerialName("vendor_id") val vendorId: String
    )

    /**
     * Forwards each request down the chain and returns the response unchanged, so it does not
     * affect what any call receives.
     */
    class LoggingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val startTime = System.currentTimeMillis()
            val response = chain.proceed(request)
            val duration = System.currentTimeMillis() - startTime
            return response
        }
    }

    /**
     * Called inside each resolveUrl lambda, so the domain is read again on every request and a
     * domain change applies to the next call. For example, domain d and path p give d/p, and
     * getVPNKey then appends /getkey.
     */
    private suspend fun getDynamicBaseUrl(): String {
        val domain = DomainManager.getCurrentDomain(appContext)
        return "$domain/$API_PATH"
    }

    // ============================================================================
    // ✅ HMAC AUTHENTICATION
    // ============================================================================

    private suspend fun <Req, Res> executeSigned(
        resolveUrl: suspend () -> String,
        request: Req,
        requestSerializer: KSerializer<Req>,
        responseSerializer: KSerializer<Res>,
        secondary: Boolean = false
    ): APIResult<Res> {
        return try {
            // The version field is added before signing so that the signed bytes and the sent body
            // both come from the same jsonString. Changing the body after this point would make
            // the signature stop matching.
            val jsonString = injectVersionInfo(json.encodeToString(requestSerializer, request))
            val bodyBytes = jsonString.toByteArray(Charsets.UTF_8)
            // Unix time in whole seconds, and it is both signed and sent as X-Timestamp.
            val timestamp = System.currentTimeMillis() / 1000
            // A fresh random nonce is created for each request, so two identical bodies sent in
            // the same second still get different signatures.
            val nonce = UUID.randomUUID().toString()

            // Only activateMode sets secondary, which selects the other HMAC variant.
            val signature = if (secondary) {
                SecurityManager.generateEnhancedSecondaryHMAC(bodyBytes, timestamp, nonce)
            } else {
                SecurityManager.generateEnhancedHMAC(bodyBytes, timestamp, nonce)
            }

            // The URL is resolved only after signing, so the signature does not depend on the
            // domain. A failure inside resolveUrl is caught below like any other error.
            val baseUrl = resolveUrl()
            val httpRequest = Request.Builder()
                .url(baseUrl)
                .post(jsonString.toRequestBody(CONTENT_TYPE_JSON.toMediaType()))
                .header("Content-Type", CONTENT_TYPE_JSON)
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val response = okHttpClient.newCall(httpRequest).execute()

            // handleResponse reads the body with string(), which consumes the response and closes
            // it. An IOException raised while reading lands in the catch below as a NetworkError.
            handleResponse(response, responseSerializer)
        } catch (e: IOException) {
            APIResult.NetworkError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Serialization, signing or URL errors end up here; only the message survives, wrapped
            // in a new Exception.
            APIResult.NetworkError(Exception("Unexpected error: ${e.message}"))
        }
    }

    // ============================================================================
    // API METHODS
    // ============================================================================

    suspend fun getMainConfig(): APIResult<APIResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/main" },
        request = MainRequest(
            vendorId = vendorIDManager.getEncryptedVendorID()
        ),
        requestSerializer = MainRequest.serializer(),
        responseSerializer = APIResponse.serializer(),
    )

    /**
     * The paySystem argument is used as the complete target URL, not appended to the dynamic
     * domain, and the request is signed with the secondary HMAC.
     */
    suspend fun activateMode(
        paySystem: String,
        demoParam: String,
        period: String = "c"
    ): APIResult<ActivationResponse> = executeSigned(
        resolveUrl = { paySystem },
        request = ActivationRequest(
            subscribeType = demoParam,
            payType = vendorIDManager.getEncryptedVendorID(),
            subscribeName = period,
            user = vendorIDManager.getEncryptedVendorID()
        ),
        requestSerializer = ActivationRequest.serializer(),
        responseSerializer = ActivationResponse.serializer(),
        secondary = true
    )

    /**
     * Parameter roles cross over compared with their names: paySystem fills subscribe_type and
     * demoParam fills pay_type. The body is empty, so no version_info or HMAC headers are sent.
     */
    suspend fun activateModeSimple(
        payServiceUrl: String,
        paySystem: String,
        demoParam: String = "cloud:card",
        period: String = "c"
    ): APIResult<ActivationResponse> {
        return try {
            // Encrypts the plain vendor ID locally with encryptUuidLegacy instead of using
            // getEncryptedVendorID.
            val user = encryptUuidLegacy(vendorIDManager.getVendorID())
            // toHttpUrl throws IllegalArgumentException for a malformed URL, which the generic
            // catch turns into a "Payment error". The builder percent-encodes the Base64
            // characters '+', '/' and '='.
            val finalUrl = payServiceUrl.toHttpUrl().newBuilder()
                .addQueryParameter("subscribe_type", paySystem)
                .addQueryParameter("pay_type", demoParam)
                .addQueryParameter("subscribe_name", period)
                .addQueryParameter("user", user)
                .build()
            val request = Request.Builder()
                .url(finalUrl)
                .post("".toRequestBody(null))
                .build()
            val response = okHttpClient.newCall(request).execute()

            handleResponse(response, ActivationResponse.serializer())
        } catch (e: IOException) {
            APIResult.NetworkError(e)
        } catch (e: Exception) {
            APIResult.NetworkError(Exception("Payment error: ${e.message}"))
        }
    }

    // AES/CBC with a random IV; the IV is prepended to the ciphertext before Base64 encoding
    private fun encryptUuidLegacy(plainText: String): String {
        // 16 bytes matches the AES block size that CBC needs for its IV, and a new IV is drawn on
        // every call.
        val iv = ByteArray(16)
        SecureRandom().nextBytes(iv)
        // The SHA-256 digest is 32 bytes, so the key length selects AES-256.
        val key = generateKeyFromSalt("AES_KEY_SALT_PLACEHOLDER")
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec)
        val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // Output layout is IV then ciphertext. For example, a 36-byte input pads to 48 cipher
        // bytes, giving 64 bytes in total and 88 Base64 characters.
        val combined = iv + encryptedBytes
        // NO_WRAP keeps the result on one line, without the line breaks the default flags would
        // insert.
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    /**
     * Deterministic: the same salt always yields the same 32-byte key, so every call of
     * encryptUuidLegacy encrypts under one key.
     */
    private fun generateKeyFromSalt(salt: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        return digest.digest(salt.toByteArray(Charsets.UTF_8))
    }

    /**
     * Passing no serverId omits server_id from the body, as noted on GetKeyRequest.
     */
    suspend fun getVPNKey(serverId: String? = null): APIResult<VPNKeyResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/getkey" },
        request = GetKeyRequest(
            vendorId = vendorIDManager.getEncryptedVendorID(),
            serverId = serverId
        ),
        requestSerializer = GetKeyRequest.serializer(),
        responseSerializer = VPNKeyResponse.serializer()
    )

    /**
     * Returns the same response model as getVPNKey, but serverId is required here.
     */
    suspend fun changeServer(serverId: String): APIResult<VPNKeyResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/change_server" },
        request = ChangeServerRequest(
            vendorId = vendorIDManager.getEncryptedVendorID(),
            serverId = serverId
        ),
        requestSerializer = ChangeServerRequest.serializer(),
        responseSerializer = VPNKeyResponse.serializer()
    )

    /**
     * Signed with the primary HMAC, like the other vendor-only requests.
     */
    suspend fun cancelService(): APIResult<CancelServiceResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/cancel_sub_api" },
        request = CancelServiceRequest(
            vendorId = vendorIDManager.getEncryptedVendorID()
        ),
        requestSerializer = CancelServiceRequest.serializer(),
        responseSerializer = CancelServiceResponse.serializer()
    )

    /**
     * The token is sent as push_id beside the encrypted vendor ID.
     */
    suspend fun addPushToken(pushToken: String): APIResult<AddPushResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/add_push" },
        request = AddPushRequest(
            vendorId = vendorIDManager.getEncryptedVendorID(),
            pushToken = pushToken
        ),
        requestSerializer = AddPushRequest.serializer(),
        responseSerializer = AddPushResponse.serializer()
    )

    /**
     * The version code is sent as a JSON number under version_code.
     */
    suspend fun checkForUpdates(currentVersionCode: Int): APIResult<UpdateCheckResponse> =
        executeSigned(
            resolveUrl = { getDynamicBaseUrl() + "/check_update" },
            request = UpdateCheckRequest(
                vendorId = vendorIDManager.getEncryptedVendorID(),
                versionCode = currentVersionCode
            ),
            requestSerializer = UpdateCheckRequest.serializer(),
            responseSerializer = UpdateCheckResponse.serializer()
        )

    /**
     * Sends only the vendor ID; the version data travels in the injected version_info field.
     */
    suspend fun checkAppVersion(): APIResult<AppVersionResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/check_app_version4" },
        request = CheckAppVersionRequest(
            vendorId = vendorIDManager.getEncryptedVendorID()
        ),
        requestSerializer = CheckAppVersionRequest.serializer(),
        responseSerializer = AppVersionResponse.serializer()
    )

    /**
     * Same request shape as MainRequest, but decoded as PaymentHistoryResponse.
     */
    suspend fun getPaymentHistory(): APIResult<PaymentHistoryResponse> = executeSigned(
        resolveUrl = { getDynamicBaseUrl() + "/payment_history" },
        request = PaymentHistoryRequest(
            vendorId = vendorIDManager.getEncryptedVendorID()
        ),
        requestSerializer = PaymentHistoryRequest.serializer(),
        responseSerializer = PaymentHistoryResponse.serializer()
    )

    /**
     * Makes up to three attempts: the first at once, the second after 1 s and the third after
     * another 3 s. It returns the raw body of the first successful response, or null once all
     * three attempts have failed or returned a non-2xx status.
     */
    suspend fun fetchGeoIP(): String? {
        val retryDelays = longArrayOf(0, 1000, 3000)
        for (delay in retryDelays) {
            // The delay sits outside the try block, so cancellation while waiting propagates to
            // the caller.
            if (delay > 0) kotlinx.coroutines.delay(delay)
            try {
                val payload = MainRequest(
                    vendorId = vendorIDManager.getEncryptedVendorID()
                )
                // Built the same way as in executeSigned, so the body and signature rules
                // described there apply here too.
                val jsonString =
                    injectVersionInfo(json.encodeToString(MainRequest.serializer(), payload))
                val bodyBytes = jsonString.toByteArray(Charsets.UTF_8)
                val timestamp = System.currentTimeMillis() / 1000
                val nonce = java.util.UUID.randomUUID().toString()
                val signature =
                    SecurityManager.generateEnhancedHMAC(bodyBytes, timestamp, nonce)
                val baseUrl = getDynamicBaseUrl()
                val httpRequest = Request.Builder()
                    .url("$baseUrl/geoip")
                    .post(jsonString.toRequestBody(CONTENT_TYPE_JSON.toMediaType()))
                    .header("Content-Type", CONTENT_TYPE_JSON)
                    .header("X-Timestamp", timestamp.toString())
                    .header("X-Nonce", nonce)
                    .header("X-HMAC-Signature", signature)
                    .build()
                val response = okHttpClient.newCall(httpRequest).execute()
                // The return inside use leaves fetchGeoIP directly, and use still closes the
                // response. A non-2xx status throws nothing, so the loop goes on to the next
                // delay. A successful response with no body returns null without retrying.
                response.use { if (it.isSuccessful) return it.body?.string() }
            } catch (e: Exception) {
                // fall through to the next attempt
            }
        }
        return null
    }

    private fun injectVersionInfo(jsonString: String): String {
        // Bodies that are not JSON objects, or a lone "{", are returned unchanged.
        if (!jsonString.startsWith("{") || jsonString.length <= 1) return jsonString
        val withoutOpeningBrace = jsonString.substring(1)
        // For example, {"vendor_id":"x"} becomes {"version_info":"3.0.9","vendor_id":"x"}.
        return "{\"version_info\":\"3.0.9\"," + withoutOpeningBrace
    }

    private fun <T> handleResponse(response: Response, serializer: KSerializer<T>): APIResult<T> {
        val httpCode = response.code
        // The body is read once here, because an OkHttp body cannot be read a second time.
        val body = response.body?.string()

        return if (response.isSuccessful) {
            try {
                // An empty 2xx body is raised as an exception so the catch below reports it as
                // ParseError rather than Success.
                if (body.isNullOrEmpty()) {
                    throw IllegalStateException("Empty response body")
                }
                val parsed = json.decodeFromString(serializer, body)
                APIResult.Success(parsed)
            } catch (e: Exception) {
                APIResult.ParseError(e)
            }
        } else {

            try {
                // Each error path returns APIResult.Error carrying the HTTP code. For example, a
                // 503 with an empty body gives APIError(503, "HTTP_503", response.message).
                if (!body.isNullOrEmpty()) {
                    val error = json.decodeFromString(APIError.serializer(), body)
                    APIResult.Error(error, httpCode)
                } else {
                    APIResult.Error(
                        APIError(
                            httpCode,
                            "HTTP_$httpCode",
                            response.message
                        ), httpCode
                    )
                }
            } catch (e: Exception) {
                // Reached when the error body is not valid APIError JSON; the code is reported as
                // PARSE_ERROR, with the decode failure message in the text.
                APIResult.Error(
                    APIError(
                        httpCode,
                        "PARSE_ERROR",
                        "Failed to parse error response: ${e.message}"
                    ), httpCode
                )
            }
        }
    }

    /**
     * Очистить пул соединений (принудительно)
     */
    fun clearConnectionPool() {
        try {
            // evictAll closes idle pooled connections. Connections currently carrying a call stay
            // open until that call releases them.
            okHttpClient.connectionPool.evictAll()
            okHttpClient.connectionPool.connectionCount()
        } catch (e: Exception) {
            // ignore failures while clearing the pool
        }
    }
}
