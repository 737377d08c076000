package app.ui

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.TestHost
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.stubserver.StubServer

/** The e-mail sheet's link job: the code sent to the address links it to the device. */
@RunWith(RobolectricTestRunner::class)
class EmailLinkTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun settle() = TestHost.settle(20, stepMs = 100)

    @Test
    fun theCodeFromTheMailLinksTheAddress() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val vm = EmailLinkViewModel(ClientInfo.LINK, SessionAuthApi(context), EmailTokenStore(context))
        vm.updateEmail("user@mail.ru")
        vm.sendCode()
        settle()
        assertEquals(CapturedFocusState, vm.state.value)
        assertTrue(EmailCodeState.isPending(context))
        vm.onCodeChanged(server.outbox["user@mail.ru"]!!)
        settle()
        assertEquals(SentState("us***@mail.ru"), vm.state.value)
        assertEquals("user@mail.ru", server.devices[VendorIDManager.getInstance(context).getVendorID()]!!.email)
    }
}
