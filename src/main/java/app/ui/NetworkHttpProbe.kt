package app.ui

import android.net.Network
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.suspendCancellableCoroutine

object NetworkHttpProbe {
    /**
     * The base client is built once, on first use, and each probe derives its own builder from it.
     */
    private val clientLazy = lazy(DefaultValueProvider.clientFactory)

    fun buildNetworkClient(network: Network?, l: Long): NetClient {
        val b = clientLazy.value.newBuilder()
        b.connectTimeout(l, TimeUnit.MILLISECONDS)
        b.readTimeout(l, TimeUnit.MILLISECONDS)
        // Total call time is one second longer than connect or read, so 5000 gives 6000 ms.
        b.callTimeout(l + 1000, TimeUnit.MILLISECONDS)
        if (network != null) {
            val factory = network.socketFactory
            if (factory is SSLSocketFactory) {
                // Only a plain socket factory is accepted here.
                throw IllegalArgumentException("socketFactory instanceof SSLSocketFactory".toString())
            } else {
                if (factory != b.socketFactory) {
                    // Cached routes are dropped when the socket factory or DNS changes.
                    b.routeDatabase = null
                }
                b.socketFactory = factory
                val holder = ScriptHandlerHolder(network)
                if (holder != b.dns) {
                    b.routeDatabase = null
                }
                b.dns = holder
            }
        }
        return NetClient(b)
    }

    suspend fun isReachable(url: String, network: Network?, timeout: Long): Boolean {
        // Non-https URLs return false with no request made.
        if (!url.startsWith("https://", false)) {
            return false
        } else {
            return try {
                val client = buildNetworkClient(network, timeout)
                val requestBuilder = NetRequestBuilder(4)
                requestBuilder.url(url)
                requestBuilder.header("Connection", "close")
                val call = client.newCall(requestBuilder.build())
                suspendCancellableCoroutine<Boolean> { continuation ->
                    continuation.invokeOnCancellation(QuickReplyChoice(call, 14))
                    call.enqueue(ProbeCallback(continuation))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (us: Throwable) {
                false
            }
        }
    }
}
