/*
 * Checks whether HTTPS URLs can be reached, optionally over a given Android Network. probeUrls
 * tries the URLs in order and stops at the first success. For each URL, isReachable derives a
 * client from one shared OkHttpClient, sends one request and suspends until OkHttp's callback
 * resumes it. Any failure other than cancellation gives false.
 */
package app.ui

import android.net.Network
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.suspendCancellableCoroutine

object NetworkHttpProbe {
    /**
     * Built on first use. Every probe derives its own configured client from it through
     * newBuilder.
     */
    private val clientLazy = lazy { okhttp3.OkHttpClient() }

    fun buildNetworkClient(network: Network?, l: Long): okhttp3.OkHttpClient {
        val b = clientLazy.value.newBuilder()
        b.connectTimeout(l, TimeUnit.MILLISECONDS)
        b.readTimeout(l, TimeUnit.MILLISECONDS)
        // The whole call gets one second more than connect or read, so a 5000 ms timeout gives a
        // 6000 ms call limit.
        b.callTimeout(l + 1000, TimeUnit.MILLISECONDS)
        if (network != null) {
            val factory = network.socketFactory
            // OkHttp's socketFactory accepts only plain socket factories, and the client layers
            // TLS on top itself.
            if (factory is SSLSocketFactory) {
                throw IllegalArgumentException("socketFactory instanceof SSLSocketFactory".toString())
            } else {
                // Sockets and name lookups both go through the given network.
                b.socketFactory(factory)
                b.dns(object : okhttp3.Dns {
                    override fun lookup(hostname: String) = network.getAllByName(hostname).toList()
                })
            }
        }
        return b.build()
    }

    /** True when any of the URLs answers on the network within the timeout. */
    suspend fun probeUrls(urls: List<String>, network: Network?, timeout: Long): Boolean =
        urls.any { isReachable(it, network, timeout) }

    suspend fun isReachable(url: String, network: Network?, timeout: Long): Boolean {
        // Any other scheme, plain http included, counts as unreachable without a request. The
        // prefix check is case sensitive.
        if (!url.startsWith("https://", false)) {
            return false
        } else {
            return try {
                val client = buildNetworkClient(network, timeout)
                val requestBuilder = okhttp3.Request.Builder()
                requestBuilder.url(url)
                requestBuilder.header("Connection", "close")
                val call = client.newCall(requestBuilder.build())
                // Cancelling the coroutine cancels the call. The isActive checks in both callbacks
                // then skip resuming the continuation after it is cancelled or already resumed.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    continuation.invokeOnCancellation { call.cancel() }
                    call.enqueue(object : okhttp3.Callback {
                        // Any HTTP answer counts as reaching the host.
                        override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                            response.close()
                            if (continuation.isActive) continuation.resume(true) {}
                        }

                        override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {
                            if (continuation.isActive) continuation.resume(false) {}
                        }
                    })
                }
            } catch (e: CancellationException) {
                // Coroutine cancellation is rethrown so the caller stops. Anything else, such as
                // an invalid URL rejected by Request.Builder, becomes false.
                throw e
            } catch (us: Throwable) {
                false
            }
        }
    }
}
