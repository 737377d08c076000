package app.ui

import android.content.Context
import java.io.IOException
import java.util.UUID
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.service.ApiService
import ru.telviren.android.avatar.AvatarResponse
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

/**
 * Client for the avatar endpoints. Each call sends a JSON body carrying the vendor id and version
 * info, signed with timestamp and nonce headers, and maps the outcome to Success, ApiFailure,
 * ParseFailure or ErrorResult.
 */
class SessionStore(
    private val appContext: Context,
    private val deviceInfo: AuthStore,
    private val httpClient: HttpClient,
    private val json: JsonCodec
) {

    /**
     * Delete current user's avatar.
     */
    suspend fun deleteAvatar(): ApiResult {
        val path = "/avatar_delete"
        var lastUrl: String? = null
        // Build request body
        val request = ApiService.VendorRequest(vendorId = deviceInfo.getVendorId())
        return try {
            // The signature is computed over these exact UTF-8 bytes, and the same string is sent
            // as the body, so nothing may change the body after this point.
            val bodyStr = addVersionInfo(json.encode(ApiService.VendorRequest.serializer(), request))
            val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)

            // Generate HMAC authentication headers
            val timestamp = System.currentTimeMillis() / 1000
            // A fresh nonce is generated on every call, and the timestamp above is in whole
            // seconds (12_345_678 ms gives "12345"), so a retry has to rebuild all the headers.
            val nonce = UUID.randomUUID().toString()

            // Any Throwable from NativeBridge.d becomes a SecurityException. The generic catch
            // below turns it into ErrorResult("Unexpected error: ...") and keeps only the message.
            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            // lastUrl is set only once signing and base URL resolution have succeeded, so an
            // IOException thrown earlier is tracked but never reported against a domain.
            lastUrl = url
            val httpRequest =
                RequestBuilder(4).url(url).method("POST", RequestBodies.create(bodyStr, MediaTypes.parse("application/json; charset=utf-8"))).addHeader("Content-Type", "application/json; charset=utf-8").addHeader("X-Timestamp", timestamp.toString()).addHeader("X-Nonce", nonce).addHeader("X-HMAC-Signature", signature).build()
            val response = httpClient.newCall(httpRequest).execute()
            // This runs before the status check, so any HTTP response, 4xx or 5xx included, counts
            // as a success for the host that answered.
            DomainResolver.reportSuccess(
                appContext,
                (response.request.url as ResponseMeta).host
            )
            // The body can be read only once; every later branch must reuse this string.
            val responseBody = response.body?.string()
            if (!response.isSuccessful()) {
                // The returns inside this try leave the method early. A decode failure of the
                // error JSON is caught below and still yields ApiFailure with the real HTTP code.
                try {
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val apiError = json.decode(responseBody, APIError.serializer())
                        // The title is capped at 80 characters and the message at 500. A null
                        // message stays null, and an empty string is used only when trimToLength
                        // returns null.
                        val safeTitle = trimToLength(apiError.error, 80)
                        val safeMessage = apiError.message?.let {
                            trimToLength(
                                it,
                                500
                            ) ?: ""
                        }
                        val sanitizedError = apiError.withTitleAndMessage(safeTitle, safeMessage)
                        NetworkLog.logNetworkError(response.code, path, "http")
                        return ApiFailure(sanitizedError, response.code)
                    } else {
                        // On a non-2xx response with an empty or missing body, the HTTP reason
                        // phrase is used as the message.
                        NetworkLog.logNetworkError(response.code, path, "http_empty")
                        return ApiFailure(
                            APIError(response.code, "HTTP_${response.code}", response.message),
                            response.code
                        )
                    }
                } catch (e: Exception) {
                    NetworkLog.logNetworkError(response.code, path, "error_parse_failed")
                    return ApiFailure(
                        APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"),
                        response.code
                    )
                }
            }
            // Reached only for 2xx responses. An empty body is handled as a parse failure, not as
            // success.
            try {
                if (responseBody != null && responseBody.isNotEmpty()) {
                    Success(
                        json.decode(
                            responseBody,
                            AvatarResponse.serializer(),
                        )
                    )
                } else {
                    // Caught just below, so an empty 2xx body returns ParseFailure rather than
                    // escaping the method.
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                NetworkLog.logNetworkError(response.code, path, "body_parse_failed")
                ParseFailure(e)
            }
        } catch (e: IOException) {
            // Only transport failures are tracked and charged to the domain. HTTP error statuses
            // have already returned ApiFailure above.
            ErrorTracker.trackError(e)
            if (lastUrl != null) {
                DomainResolver.reportFailure(appContext, lastUrl, mapTransportError(e))
            }
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Get current user's avatar.
     */
    suspend fun getAvatar(): ApiResult {
        // Same request and error pipeline as deleteAvatar; only the path differs, and the 2xx body
        // is decoded as AvatarResponse.
        val path = "/avatar_get"
        var lastUrl: String? = null
        val request = ApiService.VendorRequest(vendorId = deviceInfo.getVendorId())
        return try {
            val bodyStr = addVersionInfo(json.encode(ApiService.VendorRequest.serializer(), request))
            val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)

            // Generate HMAC authentication headers
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            lastUrl = url
            val httpRequest =
                RequestBuilder(4).url(url).method("POST", RequestBodies.create(bodyStr, MediaTypes.parse("application/json; charset=utf-8"))).addHeader("Content-Type", "application/json; charset=utf-8").addHeader("X-Timestamp", timestamp.toString()).addHeader("X-Nonce", nonce).addHeader("X-HMAC-Signature", signature).build()
            val response = httpClient.newCall(httpRequest).execute()
            DomainResolver.reportSuccess(
                appContext,
                (response.request.url as ResponseMeta).host
            )
            val responseBody = response.body?.string()
            if (!response.isSuccessful()) {
                try {
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val apiError = json.decode(responseBody, APIError.serializer())
                        val safeTitle = trimToLength(apiError.error, 80)
                        val safeMessage = apiError.message?.let {
                            trimToLength(
                                it,
                                500
                            ) ?: ""
                        }
                        val sanitizedError = apiError.withTitleAndMessage(safeTitle, safeMessage)
                        NetworkLog.logNetworkError(response.code, path, "http")
                        return ApiFailure(sanitizedError, response.code)
                    } else {
                        NetworkLog.logNetworkError(response.code, path, "http_empty")
                        return ApiFailure(
                            APIError(response.code, "HTTP_${response.code}", response.message),
                            response.code
                        )
                    }
                } catch (e: Exception) {
                    NetworkLog.logNetworkError(response.code, path, "error_parse_failed")
                    return ApiFailure(
                        APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"),
                        response.code
                    )
                }
            }
            try {
                if (responseBody != null && responseBody.isNotEmpty()) {
                    Success(
                        json.decode(
                            responseBody,
                            AvatarResponse.serializer(),
                        )
                    )
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                NetworkLog.logNetworkError(response.code, path, "body_parse_failed")
                ParseFailure(e)
            }
        } catch (e: IOException) {
            ErrorTracker.trackError(e)
            if (lastUrl != null) {
                DomainResolver.reportFailure(appContext, lastUrl, mapTransportError(e))
            }
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    /**
     * Set current user's avatar to [avatarId].
     */
    suspend fun setAvatar(avatarId: String): ApiResult {
        // Same pipeline as deleteAvatar, but the signed body also carries avatarId.
        val path = "/avatar_set"
        var lastUrl: String? = null
        val request = ApiService.AvatarSetRequest(
            vendorId = deviceInfo.getVendorId(),
            avatarId = avatarId
        )
        return try {
            val bodyStr = addVersionInfo(json.encode(ApiService.AvatarSetRequest.serializer(), request))
            val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)

            // Generate HMAC authentication headers
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(bodyBytes, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val baseUrl = resolveBaseUrl()
            val url = "$baseUrl$path"
            lastUrl = url
            val httpRequest =
                RequestBuilder(4).url(url).method("POST", RequestBodies.create(bodyStr, MediaTypes.parse("application/json; charset=utf-8"))).addHeader("Content-Type", "application/json; charset=utf-8").addHeader("X-Timestamp", timestamp.toString()).addHeader("X-Nonce", nonce).addHeader("X-HMAC-Signature", signature).build()
            val response = httpClient.newCall(httpRequest).execute()
            DomainResolver.reportSuccess(
                appContext,
                (response.request.url as ResponseMeta).host
            )
            val responseBody = response.body?.string()
            if (!response.isSuccessful()) {
                try {
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val apiError = json.decode(responseBody, APIError.serializer())
                        val safeTitle = trimToLength(apiError.error, 80)
                        val safeMessage = apiError.message?.let {
                            trimToLength(
                                it,
                                500
                            ) ?: ""
                        }
                        val sanitizedError = apiError.withTitleAndMessage(safeTitle, safeMessage)
                        NetworkLog.logNetworkError(response.code, path, "http")
                        return ApiFailure(sanitizedError, response.code)
                    } else {
                        NetworkLog.logNetworkError(response.code, path, "http_empty")
                        return ApiFailure(
                            APIError(response.code, "HTTP_${response.code}", response.message),
                            response.code
                        )
                    }
                } catch (e: Exception) {
                    NetworkLog.logNetworkError(response.code, path, "error_parse_failed")
                    return ApiFailure(
                        APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}"),
                        response.code
                    )
                }
            }
            try {
                if (responseBody != null && responseBody.isNotEmpty()) {
                    Success(
                        json.decode(
                            responseBody,
                            AvatarResponse.serializer(),
                        )
                    )
                } else {
                    throw IllegalStateException("Empty response body")
                }
            } catch (e: Exception) {
                NetworkLog.logNetworkError(response.code, path, "body_parse_failed")
                ParseFailure(e)
            }
        } catch (e: IOException) {
            ErrorTracker.trackError(e)
            if (lastUrl != null) {
                DomainResolver.reportFailure(appContext, lastUrl, mapTransportError(e))
            }
            ErrorResult(e)
        } catch (e: Exception) {
            ErrorResult(Exception("Unexpected error: ${e.message}"))
        }
    }

    companion object {
        @Volatile
        private var instance: SessionStore? = null
        private val limiter = JobKey(25)
        private val apiPath = ApiKeys.API_PATH_V4
    }
}
