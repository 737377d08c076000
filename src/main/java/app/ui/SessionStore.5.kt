package app.ui

import android.content.Context
import java.io.IOException
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.DesyncStatsRequest
import ru.telviren.android.api.models.DesyncStatsResponse
import ru.telviren.android.api.models.NetProbeCheck
import ru.telviren.android.api.models.NetProbeRequest
import ru.telviren.android.api.models.NetProbeResponse
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

class SessionStore(
    private val appContext: Context,
    private val deviceInfo: ConfigBuilder,
    private val httpClient: HttpClient,
    private val json: JsonCodec
) {
    companion object {
        private val limiter = PaymentCheckStore(25)
        
        private val apiPath: String = ApiKeys.API_PATH_V4

        @Volatile
        private var instance: SessionStore? = null

    }
    
    suspend fun postDesyncStats(
        pathSuffix: String,
        configVersion: Int,
        net: String,
        payload: kotlinx.serialization.json.JsonElement
    ): ApiResult {
        // Set once the URL is known, so transport failures can be reported for that host.
        var attemptUrlForTransport: String? = null
        val vendorId = deviceInfo.getVendorId()
        val sessionId = ReportSession.sessionId
        val sessionStartedAt = ReportSession.startedAt
        // The sequence number advances on every call, even if the request later fails, so the
        // server may see gaps.
        val seq = ReportSession.counter.incrementAndGet()
        val clientTs = System.currentTimeMillis()

        val wrapped = DesyncStatsRequest(
            vendor_id = vendorId,
            config_version = configVersion,
            net = net,
            session_id = sessionId,
            session_started_at = sessionStartedAt,
            seq = seq,
            client_ts = clientTs,
            data = payload
        )

        return try {
            // The signature is computed over these exact UTF-8 bytes, and the same jsonBody string
            // is sent, so any change to the body after this line makes the X-HMAC-Signature header
            // stop matching.
            val jsonBody = json.encode(DesyncStatsRequest.serializer(), wrapped).addVersionInfo()
            val postData = jsonBody.toByteArray(Charsets.UTF_8)

            // X-Timestamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000. The same
            // value is passed to the signer.
            val timestamp = System.currentTimeMillis() / 1000
            val nonce = java.util.UUID.randomUUID().toString()

            // Any Throwable from the native signer becomes a SecurityException. That is not an
            // IOException, so it ends in the generic catch below and no transport failure is
            // reported.
            val signature = try {
                NativeBridge.d(postData, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val apiBase = resolveBaseUrl()
            val attemptUrl = apiBase + pathSuffix
            attemptUrlForTransport = attemptUrl

            val request = HttpRequest.Builder()
                .url(attemptUrl)
                .method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val response = httpClient.newCall(request).execute()
            // This runs before the status check, so any HTTP response, including a 4xx or 5xx,
            // counts as a success for the host of the final response URL.
            DomainResolver.onRequestSucceeded(appContext, response.meta.url.host)
            // The body can be read only once. Every branch below uses this copy.
            val body = response.body?.string()

            if (response.isSuccessful) {
                return try {
                    // A 2xx reply with an empty body becomes ApiParseError, not Success.
                    if (body.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                    val data = json.decode(body, DesyncStatsResponse.serializer())
                    ApiResult.Success(data)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        httpCode = response.code,
                        path = pathSuffix,
                        reason = "body_parse_failed"
                    )
                    ApiResult.ApiParseError(e)
                }
            } else {
                return try {
                    val error = if (!body.isNullOrEmpty()) {
                        val rawApiError = json.decode(body, APIError.serializer())
                        // The server title is cut to 80 characters and the message to 500. A null
                        // message stays null. If trimming yields null, the message becomes "".
                        val safeTitle = trimToLength(rawApiError.title, 80)
                        val safeMessage = rawApiError.message?.let { trimToLength(it, 500) ?: "" }
                        rawApiError.withTitleAndMessage(safeTitle, safeMessage).also {
                            AnalyticsLogger.logNetworkError(
                                httpCode = response.code,
                                path = pathSuffix,
                                reason = "http"
                            )
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(
                            httpCode = response.code,
                            path = pathSuffix,
                            reason = "http_empty"
                        )
                        // With no error body, the fallback code is built from the status, e.g. 503
                        // gives "HTTP_503", and the HTTP reason phrase is used as the message.
                        APIError(response.code, "HTTP_${response.code}", response.message)
                    }
                    ApiResult.ApiFailure(error, response.code)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        httpCode = response.code,
                        path = pathSuffix,
                        reason = "error_parse_failed"
                    )
                    val error = APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                    ApiResult.ApiFailure(error, response.code)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            // The host is reported only if the failure happened after the URL was built. An
            // IOException thrown earlier is logged but not attributed to any host.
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

    suspend fun postNetProbe(
        pathSuffix: String,
        configVersion: Int,
        probe: NetProbeParams
    ): ApiResult {
        // Set once the URL is known, so transport failures can be reported for that host.
        var attemptUrlForTransport: String? = null
        val vendorId = deviceInfo.getVendorId()
        val wrapped = NetProbeRequest(
            vendor_id = vendorId,
            config_version = configVersion,
            net = probe.net,
            mccmnc = probe.mccmnc,
            ipv6 = probe.ipv6 && probe.ipv6Route,
            ipv6_detected = probe.ipv6,
            ipv6_route = probe.ipv6Route,
            ipv4 = probe.ipv4,
            ipv6_addr = probe.ipv6Addr,
            checks = probe.checks?.map { c -> NetProbeCheck(duration_ms = c.durationMs, target = c.target, error = c.error, ok = c.ok) }
        )

        return try {
            // The signing, the status handling and the error mapping below work the same way as in
            // postDesyncStats.
            val jsonBody = json.encode(NetProbeRequest.serializer(), wrapped).addVersionInfo()
            val postData = jsonBody.toByteArray(Charsets.UTF_8)

            val timestamp = System.currentTimeMillis() / 1000
            val nonce = java.util.UUID.randomUUID().toString()

            val signature = try {
                NativeBridge.d(postData, timestamp, nonce, false)
            } catch (e: Throwable) {
                throw SecurityException("Failed to generate HMAC signature: ${e.message}")
            }

            val apiBase = resolveBaseUrl()
            val attemptUrl = apiBase + pathSuffix
            attemptUrlForTransport = attemptUrl

            val request = HttpRequest.Builder()
                .url(attemptUrl)
                .method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("X-Timestamp", timestamp.toString())
                .header("X-Nonce", nonce)
                .header("X-HMAC-Signature", signature)
                .build()

            val response = httpClient.newCall(request).execute()
            // As above, any HTTP response marks the final response host as succeeded before its
            // status is checked.
            DomainResolver.onRequestSucceeded(appContext, response.meta.url.host)
            val body = response.body?.string()

            if (response.isSuccessful) {
                return try {
                    if (body.isNullOrEmpty()) throw IllegalStateException("Empty response body")
                    val data = json.decode(body, NetProbeResponse.serializer())
                    ApiResult.Success(data)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        httpCode = response.code,
                        path = pathSuffix,
                        reason = "body_parse_failed"
                    )
                    ApiResult.ApiParseError(e)
                }
            } else {
                return try {
                    val error = if (!body.isNullOrEmpty()) {
                        val rawApiError = json.decode(body, APIError.serializer())
                        val safeTitle = trimToLength(rawApiError.title, 80)
                        val safeMessage = rawApiError.message?.let { trimToLength(it, 500) ?: "" }
                        rawApiError.withTitleAndMessage(safeTitle, safeMessage).also {
                            AnalyticsLogger.logNetworkError(
                                httpCode = response.code,
                                path = pathSuffix,
                                reason = "http"
                            )
                        }
                    } else {
                        AnalyticsLogger.logNetworkError(
                            httpCode = response.code,
                            path = pathSuffix,
                            reason = "http_empty"
                        )
                        APIError(response.code, "HTTP_${response.code}", response.message)
                    }
                    ApiResult.ApiFailure(error, response.code)
                } catch (e: Exception) {
                    AnalyticsLogger.logNetworkError(
                        httpCode = response.code,
                        path = pathSuffix,
                        reason = "error_parse_failed"
                    )
                    val error = APIError(response.code, "PARSE_ERROR", "Failed to parse error response: ${e.message}")
                    ApiResult.ApiFailure(error, response.code)
                }
            }
        } catch (e: IOException) {
            ErrorLogger.log(e)
            // As above, the URL is known only once it has been built, so an earlier IOException is
            // not tied to a host.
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

}
