/*
 * Each test starts its own StubServer, and some mark a vendor id paid for a number of days with
 * setPaid, before or during the run. The tests then read the app's views, the server's per-device
 * records and the activities the app started. The vendor id from VendorIDManager keys both the
 * app's requests and server.devices, so the server-side asserts look up the device the app
 * registered. The flows covered are: paying for the first plan creates an unpaid order and opens
 * PaymentActivity; an expired device; a payment confirmed after the page closes; an active
 * subscription in the profile; and the store paywall.
 */
package app.ui

import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.activity.PaymentActivity
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.stubserver.StubServer

/** The subscription screen of an unpaid device: the stub server's plans, and a payment that it records as an unpaid order. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun thePlansComeFromTheServerAndPayingOpensTheOrdersPage() {
        val activity = TestHost.startOnline()
        // The home screen's button of an unpaid device opens the subscription screen.
        activity.findViewById<TextView>(R.id.main_button).performClick()
        TestHost.settle(3)
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>().single().requireView()
        val shown = TestHost.texts(screen)
        assertTrue(shown.containsAll(listOf("1 месяц", "3 месяца", "12 месяцев")))

        // The first plan is chosen; paying needs the offer accepted.
        screen.findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
        // The agreement box is checked just above, before the pay button is clicked. settle(20)
        // gives the order request time to reach the server.
        screen.findViewById<TextView>(R.id.main_button).performClick()
        TestHost.settle(20)

        val orders = server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!.orders
        // Exactly one order, for plan month1, and still unpaid: creating it does not mark the
        // device paid, and subActive stays false below.
        assertEquals(listOf("month1" to false), orders.map { it.plan to it.paid })
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, page.component!!.className)
        // The pay URL for this order sits in some extra of the intent, so all extras are searched
        // rather than one fixed key.
        assertTrue(page.extras!!.keySet().any { page.extras!!.get(it).toString().endsWith("/pay?order=${orders[0].id}") })
        assertEquals(false, activity.vpnViewModel.mainConfig.value?.subActive)
    }

    @Test
    fun aSubscriptionThatRanOutLeavesTheHomeScreenAskingForOne() {
        // setPaid with -1 days before start makes the subscription already over when the app first
        // loads its config.
        server.setPaid(VendorIDManager.getInstance(ApplicationProvider.getApplicationContext()).getVendorID(), -1)
        val activity = TestHost.startOnline()
        assertEquals("Подписка закончилась", activity.findViewById<TextView>(R.id.main_title).text.toString())
        val changeServer = activity.findViewById<TextView>(R.id.change_server_text)
        assertEquals("Требуется подписка", changeServer.text.toString())
        // The change-server row is disabled while no subscription is active.
        assertFalse(changeServer.isEnabled)
    }

    @Test
    fun aPaymentTheServerConfirmsAfterThePageClosesIsAnnouncedAsActivated() {
        // The controller is kept so the main activity can be paused and resumed after the payment
        // page closes.
        val controller = TestHost.launch()
        val activity = TestHost.startOnline(controller)
        activity.findViewById<TextView>(R.id.main_button).performClick()
        TestHost.settle(3)
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>().single().requireView()
        screen.findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
        screen.findViewById<TextView>(R.id.main_button).performClick()
        TestHost.settle(20)
        // PaymentActivity is built from the intent the main activity started, so it receives the
        // same extras.
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        // The bank charged: test code marks the device paid, and the page's close link ends the payment.
        server.setPaid(VendorIDManager.getInstance(activity).getVendorID(), 30)
        val page = payment.findViewById<android.view.ViewGroup>(R.id.webViewContainer).getChildAt(0) as android.webkit.WebView
        // Handing the page client the close link must finish PaymentActivity, as the isFinishing
        // assert checks.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("app://close2")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue(payment.isFinishing)
        // Pausing and resuming the main activity models coming back from the payment page.
        controller.pause().resume()
        val shown = mutableSetOf<String>()
        // The message may appear and then go away within the loop, so every message seen over 400
        // rounds is collected instead of reading the state once at the end.
        repeat(400) {
            TestHost.settle(1)
            DialogStageHub.state?.message?.let { shown += it }
        }
        assertTrue(shown.toString(), "Подписка активирована" in shown)
        assertEquals(true, activity.vpnViewModel.mainConfig.value?.subActive)
    }

    @Test
    fun aDeviceThatTestCodePaidShowsItsSubscriptionActive() {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        server.setPaid(VendorIDManager.getInstance(context).getVendorID(), 30)
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        // The profile shows how long it runs: 30 days from today, so the 29 days left of a started one.
        assertTrue(profile.hasActiveSubscription.value)
        // The date is checked as dd.MM.yyyy, and either 29 or 30 days left is accepted.
        assertTrue(profile.profileUi.value.until!!.matches(Regex("до \\d{2}\\.\\d{2}\\.\\d{4} · ещё (29|30) дн\\.")))
    }

    @Test
    fun theStorePaywallOpensTheStorePageAndLeavesTheDeviceUnpaid() {
        val activity = TestHost.startOnline()
        // Opening the paywall target with both flags false starts an intent whose plan extra is
        // "store".
        activity.serverUi.openTarget("paywall", false, false)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("store", started.getStringExtra("plan"))

        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started).setup().get()
        TestHost.settle(10)
        val page = payment.findViewById<android.view.ViewGroup>(R.id.webViewContainer).getChildAt(0) as android.webkit.WebView
        // The page loads /pay with store=1, and nothing on the server marks the device paid.
        assertEquals("${server.baseUrl}/pay?store=1", shadowOf(page).lastLoadedUrl)
        assertEquals(false, server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!.paid)
    }
}
