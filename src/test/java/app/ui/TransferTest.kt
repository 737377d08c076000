package app.ui

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.TestHost
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.stubserver.StubServer

/** The profile's transfer row: the old device's ID gets a code there, and that code (after a wrong one) moves its subscription here as soon as it is typed. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun theCodeTheOldDeviceShowsMovesItsSubscriptionHere() {
        val oldId = "6f1c2d3e-4a5b-4c6d-8e7f-901234567890"
        server.setPaid(oldId, 30)
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        TestHost.click(profile.requireView(), "Перенос подписки")
        TestHost.settle(3)
        val screen = activity.supportFragmentManager.findFragmentByTag("transfer_subscription")!!.requireView()

        TestHost.type(screen, oldId)
        TestHost.settle(1)
        TestHost.click(screen, "Получить код")
        TestHost.settle(10)
        val code = server.outbox[oldId]!!
        // The fifth digit sends the code by itself: no button is tapped.
        TestHost.type(screen, if (code == "10000") "10001" else "10000")
        TestHost.settle(10)
        assertTrue(TestHost.texts(screen).contains("Неверный код. Осталось попыток: 4"))
        TestHost.type(screen, code)
        TestHost.settle(1, stepMs = 50)
        // The code's five cells show its digits.
        assertTrue(TestHost.texts(screen).containsAll(code.map(Char::toString)))
        TestHost.settle(10)

        assertTrue(TestHost.texts(screen).contains("Подписка перенесена"))
        assertTrue(server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!.paid)
        assertFalse(server.devices[oldId]!!.paid)
    }
}
