/*
 * Tests the API domain against a local HttpServer bound to the port and path of
 * ApiKeys.DOMAIN_FETCH_URL. Its handler answers each request with the status and body the current
 * test has put in the manifest field, and counts the calls. Each test starts with DomainManager's
 * cache cleared and ends with the resolver's static state set to null by reflection, so nothing
 * found in one test carries into the next. The tests cover cache reuse against a forced refresh,
 * fallback on bad answers, and the resolver's failure counting per host.
 */
package ru.telviren.android.api

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.ui.DomainResolver
import app.ui.ErrorInfo
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

/**
 * The API domain: DomainManager's manifest fetch and cache, and the request path's resolver that moves
 * off a host that stops answering. The manifest is served where stubs/native/dedsec.properties points (id 91).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DomainManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: HttpServer
    /**
     * Status and body the handler sends next; a test reassigns it between calls to stage what the
     * next fetch sees.
     */
    private var manifest: Pair<Int, String> = 200 to "{}"
    /**
     * Number of manifest requests served, so a test can prove that a cached domain caused no new
     * fetch.
     */
    private var requests = 0

    @Before
    fun setUp() {
        val url = java.net.URL(ApiKeys.DOMAIN_FETCH_URL)
        // Binds to loopback on the URL's own port, so the app's unchanged fetch URL reaches this
        // server.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", url.port), 0)
        server.createContext(url.path) { exchange ->
            requests++
            val (code, body) = manifest
            val bytes = body.toByteArray()
            // The length sent is the byte count, not the character count, so the body is framed
            // right even when it is not ASCII.
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Runs after the server is up, so each test's first lookup goes to the server rather than
        // to a domain stored by an earlier test.
        DomainManager.clearCache(context)
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server at once, freeing the port for the next test's setUp.
        server.stop(0)
        // The resolver keeps its state for the process; the next test starts from the stored (empty) one.
        DomainResolver::class.java.getDeclaredField("cachedState").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun fetchedDomainIsCachedAndReusedWithinTheInterval() = runBlocking {
        assertTrue(NativeBridge.available)
        manifest = 200 to """{"domain":"https://api.example.test"}"""
        assertEquals("https://api.example.test", DomainManager.getCurrentDomain(context))
        manifest = 200 to """{"domain":"https://other.example.test"}"""
        // The served body has changed, yet the cached domain comes back and the request count
        // stays at 1, because no refetch happens within the interval.
        assertEquals("https://api.example.test", DomainManager.getCurrentDomain(context))
        assertEquals(1, requests)
        // refreshDomain skips the cache and returns the new body's domain.
        assertEquals("https://other.example.test", DomainManager.refreshDomain(context))
    }

    @Test
    fun failedOrInvalidFetchFallsBackToCacheThenDefault() = runBlocking {
        manifest = 500 to "down"
        // With nothing cached yet, a 500 answer falls back to ApiKeys.DEFAULT_DOMAIN.
        assertEquals(ApiKeys.DEFAULT_DOMAIN, DomainManager.refreshDomain(context))
        manifest = 200 to "https://plain.example.test\n"
        // A bare URL body is accepted, and its trailing newline is dropped.
        assertEquals("https://plain.example.test", DomainManager.refreshDomain(context))
        manifest = 200 to "not a url"
        // An answer that is not a URL keeps the last good domain instead of the default.
        assertEquals("https://plain.example.test", DomainManager.refreshDomain(context))
        assertEquals(1, DomainManager.getStats(context)["failure_count"])
    }

    @Test
    fun threeTransportFailuresMoveRequestsToTheManifestsNextDomain() = runBlocking {
        manifest = 200 to """{"domain":"https://a.example.test"}"""
        // The first lookup fetches the manifest, which is request number 1.
        assertEquals("https://a.example.test", DomainResolver.getApiDomain(context))
        manifest = 200 to """{"domain":"https://b.example.test"}"""
        // Failures on another host don't count; two on the current one still keep it.
        repeat(3) { DomainResolver.onTransportFailure(context, "https://other.example.test/api", ErrorInfo.TRANSPORT_DNS) }
        repeat(2) { DomainResolver.onTransportFailure(context, "https://a.example.test/api/config", ErrorInfo.TRANSPORT_CONNECT) }
        assertEquals("https://a.example.test", DomainResolver.getApiDomain(context))
        // Still one request, because failures below the threshold trigger no refetch.
        assertEquals(1, requests)
        DomainResolver.onTransportFailure(context, "https://a.example.test/api/config", ErrorInfo.TRANSPORT_TIMEOUT)
        // The third one marks the host dead and fetches the manifest again in the background.
        val prefs = context.getSharedPreferences("domain_cache", android.content.Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls the stored resolver state for up to five seconds, because the refetch after the
        // third failure runs in the background.
        while ("b.example.test" !in prefs.getString("resolver_state_v2", "")!! && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertEquals("https://b.example.test", DomainResolver.getApiDomain(context))
    }
}
