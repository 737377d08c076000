/*
 * Starts a StubServer for each test instance, brings the app online against it, and invokes
 * SettingsActionHandler with id 4 on the profile fragment. It then inspects the WebPageSheet
 * committed under "server_page_sheet". One test checks that the sheet's "urls" argument is just
 * the server's /pay page. The other passes a download through the shadow WebView's listener and
 * checks for exactly one DownloadManager request for that file, plus the hub's message.
 */
package app.ui

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.TestHost
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.stubserver.StubServer

/** The profile's subscription action opens the page the config serves for the subscription screen. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPageTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun settle(rounds: Int) = TestHost.settle(rounds)

    @Test
    fun subscriptionOpensTheServersPageInThePageSheet() {
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        SettingsActionHandler(profile, 4).invoke()
        settle(5)
        val sheet = activity.supportFragmentManager.findFragmentByTag("server_page_sheet") as WebPageSheet
        // The list must hold exactly one URL, the server's /pay page.
        assertEquals(listOf("${server.baseUrl}/pay"), sheet.requireArguments().getStringArrayList("urls"))
    }

    @Test
    fun aFileTheTrustedPageOffersIsSavedToDownloads() {
        val activity = TestHost.startOnline()
        SettingsActionHandler(TestHost.openProfile(activity), 4).invoke()
        settle(5)
        val sheet = activity.supportFragmentManager.findFragmentByTag("server_page_sheet") as WebPageSheet
        val page = sheet.webView!!
        // The listener receives a file URL on the stub server, a content disposition naming
        // receipt.pdf, a MIME type and a length of 10 bytes.
        org.robolectric.Shadows.shadowOf(page).downloadListener.onDownloadStart("${server.baseUrl}/receipt.pdf", null, "attachment; filename=receipt.pdf", "application/pdf", 10L)
        val downloads = org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        assertEquals("${server.baseUrl}/receipt.pdf", org.robolectric.Shadows.shadowOf(downloads.getRequest(0)).uri.toString())
        // The message is posted to the main looper, so the looper is idled before
        // DialogStageHub.state is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Файл скачивается — он будет в «Загрузках»", DialogStageHub.state?.message)
    }
}
