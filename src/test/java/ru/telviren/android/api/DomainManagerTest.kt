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
import ru.telviren.android.config.ApiKeys
import ru.telviren.android.security.NativeBridge

/** The domain manifest is served where stubs/native/dedsec.properties points (id 91). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DomainManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: HttpServer
    private var manifest: Pair<Int, String> = 200 to "{}"
    private var requests = 0

    @Before
    fun setUp() {
        val url = java.net.URL(ApiKeys.DOMAIN_FETCH_URL)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", url.port), 0)
        server.createContext(url.path) { exchange ->
            requests++
            val (code, body) = manifest
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        DomainManager.clearCache(context)
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun fetchedDomainIsCachedAndReusedWithinTheInterval() = runBlocking {
        assertTrue(NativeBridge.available)
        manifest = 200 to """{"domain":"https://api.example.test"}"""
        assertEquals("https://api.example.test", DomainManager.getCurrentDomain(context))
        manifest = 200 to """{"domain":"https://other.example.test"}"""
        assertEquals("https://api.example.test", DomainManager.getCurrentDomain(context))
        assertEquals(1, requests)
        assertEquals("https://other.example.test", DomainManager.refreshDomain(context))
    }

    @Test
    fun failedOrInvalidFetchFallsBackToCacheThenDefault() = runBlocking {
        manifest = 500 to "down"
        assertEquals(ApiKeys.DEFAULT_DOMAIN, DomainManager.refreshDomain(context))
        manifest = 200 to "https://plain.example.test\n"
        assertEquals("https://plain.example.test", DomainManager.refreshDomain(context))
        manifest = 200 to "not a url"
        assertEquals("https://plain.example.test", DomainManager.refreshDomain(context))
        assertEquals(1, DomainManager.getStats(context)["failure_count"])
    }
}
