package app.ui

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.TestHost
import org.robolectric.annotation.Config
import ru.telviren.android.stubserver.StubServer
import ru.telviren.android.viewmodel.SupportChatViewModel
import ru.telviren.android.viewmodel.VPNViewModel

/** The support chat: a typed message goes to the config's support link and support's answer joins the chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportChatTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun aMessageIsSentAndSupportsAnswerShown() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val vpn = VPNViewModel(context)
        vpn.supportUrlState.value = "${server.baseUrl}/support"
        val chat = SupportChatViewModel(context, vpn)
        chat.updateInputText("  Не подключается ")
        chat.sendMessage()
        TestHost.settle(40, stepMs = 100)
        // After support's welcome message: the user's message, then the answer.
        val messages = chat.uiState.value.messages.drop(1)
        assertEquals(MessageAuthor.SUPPORT, chat.uiState.value.messages.first().role)
        assertEquals(listOf(MessageAuthor.USER, MessageAuthor.SUPPORT), messages.map { it.role })
        assertEquals("Не подключается", messages[0].text)
        assertEquals(DeliveryStatus.SENT, messages[0].status)
        assertEquals("Сообщение №1 получено, ответим здесь же.", messages[1].text)
    }
}
