/*
 * Drives the app's API clients (ApiService, SessionStore and SupportApiService) against a
 * StubServer started for each test. It checks both the parsed answers and the stub's own records:
 * its devices map, keyed by this device's vendor ID, and its outbox of sent codes. Each test
 * starts with the domain cache cleared. Afterwards, tearDown stops whichever of the stub and the
 * extra HttpServer the test started. The ok and value helpers unwrap the two result types the
 * clients return, and the last two tests cover a mismatched signature setting, no server at all
 * and a server that answers with HTML.
 */
package ru.telviren.android.api

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.wireguard.config.Config
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import ru.telviren.android.api.models.APIResult
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.api.service.ApiService
import ru.telviren.android.config.ApiKeys
import app.ui.ApiResult
import app.ui.AvatarParser
import app.ui.SessionStore
import ru.telviren.android.api.models.ClientLogsRequest
import ru.telviren.android.api.models.LogDevice
import ru.telviren.android.util.logship.LogEntry
import ru.telviren.android.api.service.SupportApiService
import ru.telviren.android.stubserver.StubServer

/** The app's API client against the stub server, one test per endpoint family. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = android.app.Application::class)
class StubServerApiTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * A getter, so every use asks ApiService.getInstance afresh instead of holding an instance
     * from construction.
     */
    private val api get() = ApiService.getInstance(context)
    /**
     * Read on each use; the stub server keys its devices by this ID.
     */
    private val vendorId get() = VendorIDManager.getInstance(context).getVendorID()
    /**
     * Both servers are nullable so tearDown stops only what a test started: startServer and the
     * wrong-signature test set server, and only the last test sets other.
     */
    private var server: StubServer? = null
    private var other: HttpServer? = null

    @Before
    fun setUp() = DomainManager.clearCache(context)

    @After
    fun tearDown() {
        server?.stop()
        other?.stop(0)
    }

    private fun startServer() = StubServer().start().also { server = it }

    /**
     * Turns anything but an APIResult.Success into an AssertionError that carries the result; a
     * success with null data fails too, because the ?: then reaches the throw.
     */
    private fun <T> APIResult<T>.ok(): T = (this as? APIResult.Success)?.data ?: throw AssertionError("not a success: $this")

    @Test
    fun configShowsTheDeviceUnpaidWithPlans() = runBlocking {
        val stub = startServer()
        val config = api.getMainConfig().ok()
        // A fresh device is unpaid, with panel state none and three plans offered, and the request
        // alone registers it on the stub.
        assertEquals(false, config.main?.subActive)
        assertEquals("none", config.subPanel?.state)
        assertEquals(3, config.tariffs?.plans?.size)
        assertTrue(stub.devices.containsKey(vendorId))
    }

    @Test
    fun keysNeedAPaidDeviceAndFollowTheServerChange() = runBlocking {
        val stub = startServer()
        // Before the device is paid, the key endpoint answers with 402.
        assertEquals(402, (api.getVPNKey() as APIResult.Error).code)
        stub.setPaid(vendorId, 30)
        val first = api.getVPNKey().ok()
        assertEquals(1, first.result)
        // The returned key text must parse as a WireGuard config with exactly one peer.
        val parsed = Config.parse(first.keyData!!.byteInputStream())
        assertEquals(1, parsed.peers.size)
        val changed = api.changeServer("de1").ok()
        assertEquals("Германия", changed.serverName)
        // Changing server returns that server's display name and a key different from the first
        // one.
        assertNotEquals(first.keyData, changed.keyData)
        assertEquals(true, api.getMainConfig().ok().main?.subActive)
    }

    @Test
    fun pushTokenIsKeptForTheDevice() = runBlocking {
        val stub = startServer()
        assertEquals(1, api.addPushToken("push-token-1").ok().result)
        assertEquals("push-token-1", stub.devices[vendorId]?.pushToken)
    }

    @Test
    fun updatesAreOfferedOnlyWhenNewer() = runBlocking {
        val stub = startServer()
        // With the stub's starting latest version, no update is offered by either endpoint.
        assertNull(api.checkAppVersion().ok().update)
        assertEquals(false, api.checkForUpdates(5).ok().updateAvailable)
        stub.latestVersionCode = 10
        assertEquals(true, api.checkForUpdates(5).ok().updateAvailable)
        assertEquals("default", api.checkAppVersion().ok().update?.updateType)
        // The app reports its version (version_info 3.0.9): version 3 is not newer.
        stub.latestVersionCode = 3
        assertEquals(false, api.checkForUpdates(5).ok().updateAvailable)
        assertNull(api.checkAppVersion().ok().update)
    }

    @Test
    fun paymentOrdersStayUnpaidAndNothingIsCancelled() = runBlocking {
        startServer()
        // The payment API handle comes from the config's tariffs; the !! fails the test if it is
        // missing.
        val papi = api.getMainConfig().ok().tariffs?.depend?.papi!!
        val activation = api.activateModeSimple(papi, "month1").ok()
        assertEquals(1, activation.result)
        assertTrue(activation.link!!.contains("/pay?order="))
        val history = api.getPaymentHistory().ok().payments!!
        assertEquals(listOf("unpaid"), history.map { it.statusString })
        // The order stays unpaid in the history, and the cancel call reports result 0.
        assertEquals(0, api.cancelService().ok().result)
    }

    private val session get() = SessionStore.getInstance(context)

    /**
     * Same unwrapping as ok, for ApiResult and its value field.
     */
    private fun <T> ApiResult<T>.value(): T = (this as? ApiResult.Success)?.value ?: throw AssertionError("not a success: $this")

    @Test
    fun emailLinksAfterTheRightCodeAndClaimsTheSubscriptionUnderIt() = runBlocking {
        val stub = startServer()
        // An address with no @ is refused as bad_email.
        assertEquals("bad_email", session.startEmail("no-address", "link").value().typeError)
        assertEquals(true, session.startEmail("User@Mail.ru", "restore").value().status)
        // The code is looked up under the lowercased address, so the mixed-case address given
        // above is stored lowercased.
        val code = stub.outbox["user@mail.ru"]!!
        assertEquals("wrong_code", session.confirmEmail("user@mail.ru", "000000", "restore", false).value().typeError)
        // Adds another device paid under the same address for one more day (86,400,000 ms), which
        // confirming must then list among the subscriptions.
        stub.devices["old-device"] = StubServer.Device("old-device").apply { email = "user@mail.ru"; paidUntil = System.currentTimeMillis() + 86_400_000L }
        val confirmed = session.confirmEmail("user@mail.ru", code, "restore", false).value()
        assertEquals(listOf("old-device"), confirmed.subs?.map { it.subId })
        // Claiming moves the paid state from the old device to this one.
        assertEquals(true, session.claimEmail("user@mail.ru", code).value().status)
        assertTrue(stub.devices[vendorId]!!.paid)
        assertFalse(stub.devices["old-device"]!!.paid)
        // Unlinking clears the email stored for this device.
        assertEquals(true, session.unlinkEmail().value().status)
        assertNull(stub.devices[vendorId]!!.email)
    }

    @Test
    fun aMoveCodeMovesThePaidSubscriptionOnce() = runBlocking {
        val stub = startServer()
        val oldId = "00000000-0000-0000-0000-000000000001"
        // An old ID with no paid subscription is refused as not_sub.
        assertEquals("not_sub", session.requestMoveCode(oldId).value().typeError)
        stub.setPaid(oldId, 30)
        assertEquals(true, session.requestMoveCode(oldId).value().status)
        val code = stub.outbox[oldId]!!
        // A wrong code leaves 4 attempts.
        assertEquals(4, session.moveSubscription(oldId, "00000").value().attemptsLeft)
        assertEquals(true, session.moveSubscription(oldId, code).value().status)
        assertTrue(stub.devices[vendorId]!!.paid)
        // The used code is consumed: a second move with it gives no_code.
        assertEquals("no_code", session.moveSubscription(oldId, code).value().typeError)
    }

    @Test
    fun aProfilePhotoIsStoredReadBackAndRemoved() = runBlocking {
        val stub = startServer()
        val photo = byteArrayOf(1, 2, 3, 4)
        // Input that is not base64 is refused as bad_image.
        assertEquals("bad_image", session.setAvatar("не base64").value().typeError)
        val set = session.setAvatar(java.util.Base64.getEncoder().encodeToString(photo)).value()
        // The avatar version is read from the parsed email field and must match across set, get
        // and the main config.
        val version = AvatarParser.parseAvatar(set.avatar)?.email!!
        val got = session.getAvatar().value()
        assertEquals(version, AvatarParser.parseAvatar(got.avatar)?.email)
        assertTrue(photo.contentEquals(java.util.Base64.getDecoder().decode(got.image)))
        assertEquals(version, AvatarParser.parseAvatar(api.getMainConfig().ok().main?.avatar)?.email)
        // After deletion the parsed avatar has no version, and the stub keeps no avatar.
        assertNull(AvatarParser.parseAvatar(session.deleteAvatar().value().avatar)?.email)
        assertNull(stub.devices[vendorId]!!.avatar)
    }

    @Test
    fun serviceListsAndTheStorePageComeFromTheServer() = runBlocking {
        val stub = startServer()
        assertEquals(stub.serviceLists, session.fetchServiceLists())
        // The stOpen answer is cast to StOpenResponse, and its link must point at the stub's base
        // URL.
        val store = (session.stOpen() as ApiResult.Success<*>).response as ru.telviren.android.api.models.StOpenResponse
        assertEquals(1, store.result)
        assertTrue(store.link!!.startsWith(stub.baseUrl))
    }

    @Test
    fun shippedLogsAreAcknowledgedAndKeptOncePerSequence() = runBlocking {
        val stub = startServer()
        // Builds a batch with one entry per sequence number from from to to inclusive, each
        // timestamped at a fixed base plus its sequence number.
        fun batch(from: Long, to: Long) = ClientLogsRequest(
            vendorId, 98, from, to, device = LogDevice("Android 15", "robolectric"),
            entries = (from..to).map { LogEntry(it, 1_700_000_000_000L + it, "vpn", "vpn_connected") },
        )
        // The acknowledged sequence is the batch's last one, 3.
        assertEquals(3L, session.sendClientLogs("/client_logs", batch(1, 3)).value().ackSeq)
        // The second batch repeats sequence 3, yet the stub keeps one entry per sequence, so its
        // keys run 1 to 5 with no duplicate.
        assertEquals(5L, session.sendClientLogs("/client_logs", batch(3, 5)).value().ackSeq)
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), stub.devices[vendorId]!!.logs.keys.toList())
    }

    @Test
    fun supportMessagesAreKeptAndAnsweredInOrder() = runBlocking {
        val stub = startServer()
        val support = SupportApiService.getInstance(context)
        // The reply numbers the message it answers, and getOrThrow fails the test on a failed
        // Result.
        val first = support.sendMessage("${stub.baseUrl}/support", "Не подключается").getOrThrow()
        assertEquals("Сообщение №1 получено, ответим здесь же.", first.response)
        support.sendMessage("${stub.baseUrl}/support", "Уже работает")
        // Only chat entries marked user are compared, in the order they were sent.
        assertEquals(listOf("Не подключается", "Уже работает"), stub.devices[vendorId]!!.chat.filter { it.first == "user" }.map { it.second })
    }

    @Test
    fun aWrongSignatureIsAnHttpError() = runBlocking {
        // Makes a temporary copy of the settings named by the dedsec.settings system property,
        // with the value of the entry beginning 17= prefixed by other-, so the stub signs with a
        // setting the app does not share.
        val settings = File.createTempFile("dedsec", ".properties")
        settings.writeText(File(System.getProperty("dedsec.settings")).readText().replace("17=", "17=other-"))
        server = StubServer(settings).start()
        val result = api.getMainConfig()
        assertTrue(result is APIResult.Error)
        assertEquals(401, (result as APIResult.Error).code)
        assertEquals("bad_signature", result.error.errorCode)
    }

    @Test
    fun anUnreadableAnswerIsAParseErrorAndNoServerANetworkError() = runBlocking {
        val base = URI(ApiKeys.DEFAULT_DOMAIN)
        // With nothing listening at the default domain, the call is a NetworkError.
        assertTrue(api.getMainConfig() is APIResult.NetworkError)
        // Binds to the default domain's own host and port and answers every path with status 200
        // and an HTML page.
        other = HttpServer.create(InetSocketAddress(base.host, base.port), 0).apply {
            createContext("/") { exchange ->
                val bytes = "<html>maintenance</html>".toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // A 200 answer whose body can't be parsed is a ParseError, not an Error.
        assertTrue(api.getMainConfig() is APIResult.ParseError)
    }
}
