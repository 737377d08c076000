package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import java.util.UUID
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.api.models.Message
import ru.telviren.android.api.models.MessageStatus
import ru.telviren.android.api.models.SenderRole
import ru.telviren.android.api.models.SupportQuickReply
import ru.telviren.android.compose.FaqDetailSheet
import ru.telviren.android.compose.SupportCenterScreen
import ru.telviren.android.compose.SupportChatScreen
import ru.telviren.android.viewmodel.SupportChatViewModel
import ru.telviren.android.viewmodel.VPNViewModel

/** Delivery state of a chat message. */
typealias DeliveryStatus = MessageStatus

/** Who wrote a chat message. */
typealias MessageAuthor = SenderRole

/** Everything the support chat screen shows. */
data class ChatUiState(
    val messages: List<Message>,
    val inputText: String,
    val isSending: Boolean,
    val isSupportTyping: Boolean,
    val showDebounceToast: Boolean,
    val debounceToastMessage: String,
    val elapsedSeconds: Int,
    /** The support answer under which the manage-subscription button shows. */
    val supportMessageId: String?,
    val quickReplies: List<SupportQuickReply>,
    /** The error message that can be closed. */
    val errorMessageId: String?,
    val telegramButton: Boolean,
    val operatorButton: Boolean,
)

/** A new chat message from [role], dated now. */
fun newMessage(role: MessageAuthor, text: String, isError: Boolean = false, status: DeliveryStatus = DeliveryStatus.SENT): Message =
    Message(UUID.randomUUID().toString(), role, text, System.currentTimeMillis(), status, isError)

/** Midnight before the message, in local time: messages of one day share it. */
val Message.dayStart: Long
    get() = Calendar.getInstance().apply {
        timeInMillis = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

/** What the rest of the app can ask of the support tab. */
interface AppCallbacks {
    fun openChatIfNotOpen()
}

/** The support tab's state and actions as its two screens, the center and the chat, use them. */
class SupportChatCallbacks(val fragment: SupportCenterFragment) {
    val vpnViewModel: VPNViewModel by lazy { ViewModelProvider(fragment.requireActivity())[VPNViewModel::class.java] }

    /** The chat's view model, kept by the activity so the chat survives the tab being left. */
    val chatViewModel: SupportChatViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SupportChatViewModel(fragment.requireContext().applicationContext, vpnViewModel) as T
        }
        ViewModelProvider(fragment.requireActivity(), factory)[SupportChatViewModel::class.java]
    }

    fun openChat() = fragment.openChat()

    fun closeChat() = fragment.closeChat()
}

/** The support center: the chat button and the FAQ, whose items open in a sheet. */
@Composable
fun SupportCenterContent(callbacks: SupportChatCallbacks) {
    val faqData = callbacks.vpnViewModel.faq
    val faqs = remember { mutableStateOf(faqData.value.orEmpty()) }
    DisposableEffect(faqData) {
        val observer = Observer<List<FAQItem>?> { faqs.value = it.orEmpty() }
        faqData.observeForever(observer)
        onDispose { faqData.removeObserver(observer) }
    }
    val opened = remember { mutableStateOf<FAQItem?>(null) }
    val dark = isSystemInDarkTheme()
    SupportCenterScreen(
        faqs = faqs.value,
        onStartChat = { callbacks.openChat() },
        onFaqClick = { opened.value = it },
        isDarkTheme = dark,
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
    )
    opened.value?.let { faq -> FaqDetailSheet(faq, dark) { opened.value = null } }
}

/** The support chat; back closes it. */
@Composable
fun ChatContent(callbacks: SupportChatCallbacks) {
    SupportChatScreen(callbacks.chatViewModel, onBack = { callbacks.closeChat() }, onOpenSubscription = {
        (callbacks.fragment.activity as? ServerUiHost)?.serverUi?.navigateToScreen("service", null, "support")
    })
}
