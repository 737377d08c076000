/*
 * Each test starts a StubServer, launches the app online, selects the support tab, and works
 * through the Compose hosts support_compose and chat_compose by their visible texts. Results are
 * read from the server's per-device chat log, from SupportChatViewModel's state (obtained through
 * ViewModelProvider on the activity), and from MessageStorage. The activity field is set only in
 * openSupportTab, so a test must call that first. The last test uses MessageStorage alone to check
 * that debounced saves keep only the newest list.
 */
package app.ui

import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.storage.MessageStorage
import ru.telviren.android.stubserver.StubServer

/** The support tab of the started app: the config's FAQ, and the chat with support on the stub server. */
@RunWith(RobolectricTestRunner::class)
class SupportCenterTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * Assigned only in openSupportTab.
     */
    private lateinit var activity: MainActivity
    /**
     * The greeting a new chat starts with. It is also the text of MessageStorage's welcome
     * message, and the one kept after clearing.
     */
    private val welcome = "Здравствуйте! Чем можем помочь?"

    private fun openSupportTab(): View {
        TestHost.freshCompose()
        activity = TestHost.startOnline()
        activity.selectTab("support")
        TestHost.settle(3)
        return activity.findViewById(R.id.support_compose)
    }

    @Test
    fun theConfigsFaqIsListedAndAnEntryOpens() {
        val center = openSupportTab()
        assertTrue(TestHost.texts(center).contains("Как подключиться?"))
        TestHost.click(center, "Как подключиться?")
        TestHost.settle(3)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(TestHost.texts(sheet).contains("Оформите подписку и включите VPN на главном экране."))
    }

    @Test
    fun underSupportsAnswerAboutTheSubscriptionACardOpensItsPage() {
        TestHost.click(openSupportTab(), "Начать чат")
        TestHost.settle(3)
        val chat = activity.findViewById<View>(R.id.chat_compose)
        val vm = androidx.lifecycle.ViewModelProvider(activity)[ru.telviren.android.viewmodel.SupportChatViewModel::class.java]
        // Support's answer (here the greeting) is marked as one about the subscription.
        vm._uiState.value = vm._uiState.value.copy(supportMessageId = vm.uiState.value.messages.first().id)
        TestHost.settle(2)
        TestHost.click(chat, "Моя подписка")
        TestHost.settle(5)
        val sheet = activity.supportFragmentManager.findFragmentByTag("server_page_sheet") as WebPageSheet
        assertEquals(listOf("${server.baseUrl}/pay"), sheet.requireArguments().getStringArrayList("urls"))
    }

    @Test
    fun theConfigsQuickReplyIsShownAndATapSendsItsQuery() {
        TestHost.click(openSupportTab(), "Начать чат")
        TestHost.settle(3)
        val chat = activity.findViewById<View>(R.id.chat_compose)
        TestHost.click(chat, "VPN работает медленно")
        // stepMs = 100 spreads the 20 rounds out so the server's reply can arrive.
        TestHost.settle(20, stepMs = 100)
        val device = server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!
        // The quick reply's label differs from the query it sends: the server records the longer
        // question.
        assertEquals(listOf("VPN работает медленно, что делать?"), device.chat.filter { it.first == "user" }.map { it.second })
    }

    @Test
    fun aMessageThatFailedGoesWhenTheNextIsSent() {
        TestHost.click(openSupportTab(), "Начать чат")
        TestHost.settle(3)
        val chat = activity.findViewById<View>(R.id.chat_compose)
        // With the server stopped, the first send fails.
        server.stop()
        TestHost.type(chat, "Первое")
        TestHost.settle(1)
        TestHost.click(chat, "Send")
        val vm = androidx.lifecycle.ViewModelProvider(activity)[ru.telviren.android.viewmodel.SupportChatViewModel::class.java]
        val failed = { vm.uiState.value.messages.any { it.text == "Первое" && it.status == DeliveryStatus.FAILED } }
        // Settles up to 100 rounds, doing nothing more once the message is marked FAILED.
        repeat(100) { if (!failed()) TestHost.settle(1, stepMs = 100) }
        assertTrue(vm.uiState.value.messages.toString(), failed())
        TestHost.type(chat, "Второе")
        TestHost.settle(1)
        TestHost.click(chat, "Send")
        // Checked right after the second click, with no settling: the failed message and any error
        // entry are gone as soon as the next message is sent.
        assertTrue(vm.uiState.value.messages.none { it.text == "Первое" || it.isError })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp")
    fun chatMessagesReachTheServerShowInOrderUnderTheirDateAndAreCleared() {
        TestHost.click(openSupportTab(), "Начать чат")
        TestHost.settle(3)
        val chat = activity.findViewById<View>(R.id.chat_compose)
        // Types the text, settles, records the texts shown before sending, clicks Send, settles 20
        // rounds, and returns the recorded texts.
        val sent = { text: String ->
            TestHost.type(chat, text)
            TestHost.settle(1)
            val before = TestHost.texts(chat)
            TestHost.click(chat, "Send")
            TestHost.settle(20, stepMs = 100)
            before
        }
        val today = "Сегодня"
        val expected = listOf(today, welcome, "Не подключается", "Сообщение №1 получено, ответим здесь же.",
            "Уже работает", "Сообщение №2 получено, ответим здесь же.")
        // Keeps only the expected texts, in screen order, so the assert checks both presence and
        // order.
        val shown = { TestHost.texts(chat).filter { it in expected } }
        // Blank text sends nothing.
        assertEquals(sent("   "), TestHost.texts(chat))
        sent("Не подключается")
        sent("Уже работает")

        val device = server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!
        // Server chat entries are (sender, text) pairs, and only the "user" entries are compared.
        assertEquals(listOf("Не подключается", "Уже работает"), device.chat.filter { it.first == "user" }.map { it.second })
        assertEquals(expected, shown())

        TestHost.click(chat, "Clear")
        TestHost.settle(3)
        // Clearing asks for confirmation in a dialog, and the button there is clicked.
        TestHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Очистить")
        TestHost.settle(3)
        assertEquals(listOf(today, welcome), shown())
        // After clearing, storage holds only the welcome message.
        assertEquals(listOf(welcome), MessageStorage(activity).loadMessages()!!.map { it.text })

        // The local command /debug answers in the chat with the device's report and sends nothing.
        sent("/debug")
        assertTrue(TestHost.texts(chat).any { "Android: " in it && "(API " in it })
        // The server still has two user messages, so /debug was not sent.
        assertEquals(2, device.chat.count { it.first == "user" })
    }

    @Test
    fun aDebouncedSaveKeepsTheNewestListGivenWithinItsDelay() {
        val storage = MessageStorage(ApplicationProvider.getApplicationContext())
        val first = storage.createWelcomeMessage()
        // Two saves are made within the delay. After idling the looper for 500 ms, only the second
        // list is stored.
        storage.debouncedSave(listOf(first))
        // copy(id = "2") gives the second entry an id of its own.
        storage.debouncedSave(listOf(first, first.copy(id = "2", text = "Не подключается")))
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(listOf(welcome, "Не подключается"), storage.loadMessages().map { it.text })
    }
}
