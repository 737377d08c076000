/*
 * Posts a support chat message to the given URL and returns the parsed reply wrapped in a Result.
 * On each attempt it encrypts the vendor ID from VendorIDManager, gets a signature from
 * SupportHmac, and serialises a SupportMessageRequest to JSON. It then sends the request through
 * one shared OkHttp client. Encryption, signing, HTTP status and parsing failures end the call at
 * once with a SupportException, while thrown I/O errors are retried once after a pause.
 */
package ru.telviren.android.api.service

import android.content.Context
import java.io.IOException
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import ru.telviren.android.api.models.SupportChatResponse
import ru.telviren.android.api.models.SupportMessageRequest
import ru.telviren.android.api.security.SupportEncryption
import ru.telviren.android.api.security.SupportHmac
import ru.telviren.android.api.security.VendorIDManager

class SupportApiService(context: Context) {
    companion object {
        private const val TAG = "SupportApiService"
        private const val CONTENT_TYPE_JSON = "application/json; charset=utf-8"
        /**
         * This counts all tries, not retries: one first attempt plus one retry.
         */
        private const val MAX_ATTEMPTS = 2
        private const val RETRY_DELAY_MS = 3_000L

        @Volatile
        private var instance: SupportApiService? = null

        fun getInstance(context: Context): SupportApiService {
            return instance ?: synchronized(this) {
                instance ?: SupportApiService(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    private val vendorIDManager: VendorIDManager = VendorIDManager.getInstance(context)

    /**
     * callTimeout caps the whole call at 10 s, so the 15 s connect timeout never runs to its full
     * length.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
        .addInterceptor(LoggingInterceptor())
        .build()

    /**
     * Unknown fields in the reply are ignored and loosely formed JSON is accepted, while default
     * values are still written into the request.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    /**
     * Both named exceptions are subclasses of IOException, so every IOException counts as
     * retryable.
     */
    private fun isRetryableError(e: Exception): Boolean {
        return e is java.net.SocketTimeoutException ||
            e is java.net.UnknownHostException ||
            e is IOException
    }


    /**
     * Closes idle pooled connections so the next request opens a new one, and swallows any error.
     */
    fun clearConnectionPool() {
        try {
            okHttpClient.connectionPool.evictAll()

            okHttpClient.connectionPool.connectionCount()
        } catch (e: Exception) {
            e.message
        }
    }

    suspend fun sendMessage(url: String, message: String): Result<SupportChatResponse> {
        var lastError: Exception? = null

        for (attempt in 0 until MAX_ATTEMPTS) {
            try {

                // A SecurityException here returns at once, without another attempt.
                val encryptedVendorID = try {
                    SupportEncryption.encryptVendorID(vendorIDManager.getVendorID())
                } catch (e: SecurityException) {
                    return Result.failure(SupportException.EncryptionFailed("Ошибка безопасности при отправке сообщения"))
                }

                val hmacSignature = try {
                    SupportHmac.create()
                } catch (e: SecurityException) {
                    return Result.failure(SupportException.HmacFailed("Ошибка создания подписи"))
                }

                val requestBody = SupportMessageRequest(encryptedVendorID, message)

                val jsonBody = json.encodeToString(requestBody)
                val requestBody2 = jsonBody.toRequestBody(CONTENT_TYPE_JSON.toMediaType())

                requestBody2.toString().take(100)

                val request = Request.Builder()
                    .url(url)
                    .post(requestBody2)
                    .header("Content-Type", CONTENT_TYPE_JSON)
                    .header("X-HMAC-Signature", hmacSignature)
                    .build()

                url.take(50)
                hmacSignature.take(16)

                // execute blocks the calling thread, because this suspend function does not switch
                // dispatchers itself.
                val response = okHttpClient.newCall(request).execute()

                val statusCode = response.code
                // The body can be read only once, so it is kept as a string for both the checks
                // and the parsing.
                val responseBody = response.body?.string()

                if (responseBody != null) {
                    responseBody.take(100)
                }

                // Any status outside 200–299 fails without a retry and keeps the status code in
                // HttpError.
                if (!response.isSuccessful) {
                    return Result.failure(SupportException.HttpError(statusCode, "Ошибка сервера (HTTP $statusCode)"))
                }

                if (responseBody.isNullOrEmpty()) {
                    return Result.failure(SupportException.EmptyResponse("Получен пустой ответ от сервера"))
                }

                val chatResponse = try {
                    json.decodeFromString<SupportChatResponse>(responseBody)
                } catch (e: Exception) {
                    return Result.failure(SupportException.ParseError("Ошибка обработки ответа"))
                }

                // A reply that parses but has a null or empty response field is treated the same
                // as an empty body.
                if (chatResponse.response.isNullOrEmpty()) {
                    return Result.failure(SupportException.EmptyResponse("Получен пустой ответ от сервера"))
                }

                return Result.success(chatResponse)
            } catch (e: IOException) {
                lastError = e
                e.message

                // Only network failures are retried, after a pause
                if (attempt < MAX_ATTEMPTS - 1 && isRetryableError(e)) {
                    delay(RETRY_DELAY_MS)
                }
            } catch (e: Exception) {
                lastError = e
                e.message
            }
        }

        // Every path that reaches this line has set lastError, so the UnknownError fallback
        // applies only when no attempt ran.
        return Result.failure(lastError ?: SupportException.UnknownError("Неизвестная ошибка"))
    }

    /**
     * Passes each request on unchanged; reading its method and body does not alter the call.
     */
    class LoggingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val method = request.method

            Objects.toString(request.body)

            return chain.proceed(request)
        }
    }
}
