/*
 * Runs a support chat screen by keeping one MutableStateFlow of ChatUiState as the only source of
 * truth and writing the message list to MessageStorage after every change to it. At construction
 * it restores the saved chat, or a welcome message, and resets the chat when the user has written
 * and the newest message is over a day old. It then subscribes to the VPN view model's support
 * config until onCleared. Typed text goes through sendMessage(), which either answers local
 * commands in place or appends a PENDING user message and starts a one-second ticker plus a send
 * job. The outcome comes back through onSupportReply or onSendFailed, which update the message's
 * status and append a support message.
 */
package ru.telviren.android.viewmodel

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.AnalyticsLogger
import app.ui.ChatUiState
import app.ui.DeliveryStatus
import app.ui.MessageAuthor
import app.ui.SupportChatSendJob
import app.ui.newMessage
import ru.telviren.android.model.VPNState
import ru.telviren.android.api.service.SupportApiService
import ru.telviren.android.api.service.SupportException
import ru.telviren.android.storage.MessageStorage
import java.util.Locale
import ru.telviren.android.api.models.Message
import ru.telviren.android.api.models.SupportConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

// ViewModel для экрана чата поддержки.
//
// Владеет состоянием чата (список сообщений, статус отправки,
// быстрые ответы из конфигурации поддержки) и отправляет сообщения в
// поддержку. Состояние экрана прокидывается в composable через [uiState].
class SupportChatViewModel(
    context: Context,
    internal val vpnViewModel: VPNViewModel,
) : ViewModel() {
    /**
     * Obtained through SupportApiService.getInstance with the context passed in; internal so code
     * in the same module can reach it.
     */
    internal val settingsStore = SupportApiService.getInstance(context)

    internal val chatStorage = MessageStorage(context)

    // Показывать ли кнопку "Управление подпиской"; по умолчанию включено.
    @Volatile
    private var supportEnabled = true

    /**
     * Starts with an empty message list; init replaces messages and supportMessageId before the
     * constructor returns, so uiState is never read in this form.
     */
    internal val _uiState = MutableStateFlow(
        ChatUiState(emptyList(), "", false, false, false, "", 0, null, emptyList(), null, true, true),
    )
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    /**
     * Kept in a field so that onCleared can remove this exact instance; observeForever is not tied
     * to a lifecycle.
     */
    private val supportConfigObserver = Observer<SupportConfig?> { applyConfig(it) }

    init {
        val stored = try {
            // Any exception while loading is treated the same as having no saved chat.
            chatStorage.loadMessages()
        } catch (e: Exception) {
            null
        }
        // Both a null load and an empty list become a single welcome message, so the session is
        // never empty.
        val session = (stored ?: emptyList<Message>()).ifEmpty {
            listOf(chatStorage.createWelcomeMessage())
        }
        val now = System.currentTimeMillis()
        // This holds the newest message timestamp, not an age; it is 0 only when no message has a
        // positive date. Example: newest message 25 hours old gives now - chatAge = 90,000,000 ms,
        // which is over 86,400,000, so the session resets.
        val chatAge = session.maxOfOrNull { it.date } ?: 0L
        // Сессия устарела, если пользователь уже писал, а последнее сообщение старше суток.
        val activityExpired = session.any { it.role == MessageAuthor.USER } &&
            chatAge > 0L &&
            now - chatAge > 86_400_000L
        if (activityExpired) {
            val freshWelcome = chatStorage.createWelcomeMessage()
            // The stale history is overwritten on disk as well, so it does not come back on the
            // next launch.
            chatStorage.saveMessages(listOf(freshWelcome))
            val greetingStale = listOf(freshWelcome)
            _uiState.update { it.copy(messages = greetingStale, supportMessageId = null) }
            AnalyticsLogger.logEvent("support_session_reset", emptyMap<String, String>())
        } else {
            // supportEnabled still holds its default of true here, because applyConfig only runs
            // afterwards.
            val lastSub = if (supportEnabled) {
                session.lastOrNull {
                    it.role == MessageAuthor.SUPPORT && isSubscriptionIssue(it.text)
                }
            } else {
                null
            }
            _uiState.update { it.copy(messages = session, supportMessageId = lastSub?.id) }
        }
        // Runs after the state is built so that a config which disables the manage button can
        // clear the supportMessageId chosen above.
        applyConfig(vpnViewModel.supportConfig.value)
        // LiveData delivers its current value to a new observer, so applyConfig may run a second
        // time with the same config; the result is the same.
        vpnViewModel.supportConfig.observeForever(
            supportConfigObserver,
        )
    }

    override fun onCleared() {
        // Stops the watchdog ticker before the observer is removed; without the removal, the
        // LiveData would keep a reference to this view model.
        cancelPendingSend()
        // Снимаем наблюдатель конфигурации поддержки.
        vpnViewModel.supportConfig.removeObserver(
            supportConfigObserver,
        )
    }

    // Применяет значения SupportConfig к состоянию чата; без конфига всё включено.
    fun applyConfig(config: SupportConfig?) {
        // A null config and a null field both fall back to true.
        supportEnabled = config?.manageSubscriptionButton ?: true
        val newReplies = config?.quickReplies ?: emptyList()
        _uiState.update { state ->
            state.copy(
                quickReplies = newReplies,
                supportMessageId = if (!supportEnabled) null else state.supportMessageId,
                telegramButton = config?.telegramButton ?: true,
                operatorButton = config?.operatorButton ?: true,
            )
        }
    }

    // Запускает отправку сообщения пользователя вместе со сторожевым таймером.
    fun sendMessage(
        text: String,
        messageId: String,
    ) {
        // elapsedSeconds restarts at 0 for each send.
        _uiState.update { it.copy(isSending = true, elapsedSeconds = 0) }
        // Cancels any earlier ticker first; two tickers would each add 1 per second.
        watchdogJob?.cancel()
        watchdogJob = viewModelScope.launch {
            // Counts the seconds the send has been waiting for support's answer.
            while (true) {
                // delay is cancellable, so the infinite loop ends only through
                // watchdogJob.cancel() in a later send, cancelPendingSend, onCleared or clearChat.
                delay(1000)
                _uiState.update { it.copy(elapsedSeconds = it.elapsedSeconds + 1) }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher and gets this view model, the message id and the text.
            SupportChatSendJob(this@SupportChatViewModel, messageId, text)
        }
    }

    private var watchdogJob: Job? = null

    private var sendStartedAt: Long? = null

    // Помечает исходящее сообщение неотправленным и добавляет в чат сообщение об ошибке.
    internal fun onSendFailed(messageId: String, error: Throwable) {
        // Only this error type is reported to AnalyticsLogger as a network error.
        val urlUnavailable = error is SupportException.URLUnavailable
        if (urlUnavailable) {
            AnalyticsLogger.logNetworkError(null, "support_send", "url_unavailable")
        }
        updateMessageStatus(messageId, DeliveryStatus.FAILED)
        val text = when {
            // Falls back to a fixed text when the exception carries no message.
            urlUnavailable -> error.message ?: "URL \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d"
            error is SupportException.EncryptionFailed || error is SupportException.HmacFailed -> "\u041e\u0448\u0438\u0431\u043a\u0430 \u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u0438 \u043f\u0440\u0438 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f. \u041f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0441\u0442\u0438\u0442\u044c \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435.\n\n\u0415\u0441\u043b\u0438 \u044d\u0442\u043e \u043d\u0435 \u043f\u043e\u043c\u043e\u0433\u043b\u043e, \u043e\u0431\u0440\u0430\u0442\u0438\u0442\u0435\u0441\u044c \u0432 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443:\nhelp@support.example"
            else -> "\u041f\u0440\u043e\u0438\u0437\u043e\u0448\u043b\u0430 \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0451 \u0440\u0430\u0437 \u0438\u043b\u0438 \u0441\u0432\u044f\u0436\u0438\u0442\u0435\u0441\u044c \u0441 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u043e\u0439:\n\nhelp@support.example\n\n\u0438\u043b\u0438 \u0432 \u0447\u0430\u0442\u0435 \u0432 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438"
        }
        // isError = true makes isFailedOrError strip this message on the next send or retry.
        val errorMessage = newMessage(MessageAuthor.SUPPORT, text, isError = true)
        _uiState.update {
            it.copy(messages = it.messages + errorMessage, errorMessageId = errorMessage.id)
        }
        // Saves the list read after the update, so the appended error message is persisted too.
        chatStorage.saveMessages(_uiState.value.messages)
    }

    // Помечает исходящее сообщение отправленным и добавляет ответ поддержки.
    internal fun onSupportReply(messageId: String, reply: String) {
        AnalyticsLogger.logEvent("support_message_received", emptyMap<String, String>())
        updateMessageStatus(messageId, DeliveryStatus.SENT)
        val message = newMessage(MessageAuthor.SUPPORT, reply)
        // Example: with the button enabled and a reply that passes isSubscriptionIssue, the new
        // message becomes the anchor. Otherwise the previous anchor stays.
        val showManageButton = supportEnabled && isSubscriptionIssue(reply)
        _uiState.update {
            it.copy(
                messages = it.messages + message,
                supportMessageId = if (showManageButton) message.id else it.supportMessageId,
            )
        }
        chatStorage.saveMessages(_uiState.value.messages)
    }

    /**
     * Resets only the ticker and elapsedSeconds; it does not change isSending or any message
     * status.
     */
    fun cancelPendingSend() {
        watchdogJob?.cancel()
        watchdogJob = null
        _uiState.update { it.copy(elapsedSeconds = 0) }
    }

    fun updateMessageStatus(messageId: String, status: DeliveryStatus) {
        _uiState.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    if (message.id == messageId) message.copy(status = status) else message
                },
            )
        }
    }

    /** The placeholder of the message field while support is typing. */
    val typingPlaceholder = "Поддержка печатает..."

    fun updateInputText(text: String) = _uiState.update { it.copy(inputText = text) }

    /** Sends the typed text as the user's message; nothing while a send is running. */
    fun sendMessage() {
        // Example: "  hi " is sent as "hi", and text made only of spaces does nothing.
        val text = _uiState.value.inputText.trim()
        if (text.isEmpty()) return
        // The local commands add a support reply and save it; nothing is sent.
        val reply = when (text.lowercase(Locale.ROOT)) {
            "/confetti" -> "\ud83c\udf89 \u0421\u044e\u0440\u043f\u0440\u0438\u0437! \u0421\u043f\u0430\u0441\u0438\u0431\u043e \u0447\u0442\u043e \u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0435\u0441\u044c \u043d\u0430\u0448\u0438\u043c VPN! \ud83c\udf8a"
            "/debug" -> ("\n\ud83d\udd27 \u041e\u0442\u043b\u0430\u0434\u043e\u0447\u043d\u0430\u044f \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f:\n\n\ud83d\udcf1 Android: "
                + android.os.Build.VERSION.RELEASE + " (API " + android.os.Build.VERSION.SDK_INT
                + ")\n\ud83d\udce6 \u0412\u0435\u0440\u0441\u0438\u044f: 3.6.9 (98)\n\ud83d\udd0c VPN: "
                + (if (vpnViewModel.vpnState.value == VPNState.CONNECTED) "\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d" else "\u041e\u0442\u043a\u043b\u044e\u0447\u0435\u043d")
                + "\n\ud83d\udcbe \u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0439: "
                + _uiState.value.messages.size + "\n                ").trimIndent()
            else -> null
        }
        if (reply != null) {
            _uiState.update { it.copy(messages = it.messages + newMessage(MessageAuthor.SUPPORT, reply), inputText = "") }
            chatStorage.saveMessages(_uiState.value.messages)
            return
        }
        if (_uiState.value.isSending) {
            // A second send is rejected while isSending is true, and the UI shows a toast instead.
            _uiState.update { it.copy(showDebounceToast = true, debounceToastMessage = "Дождитесь ответа на предыдущее сообщение") }
            return
        }
        val message = newMessage(MessageAuthor.USER, text, status = DeliveryStatus.PENDING)
        // Earlier failed messages and support's error messages go before a new send.
        _uiState.update { it.copy(messages = it.messages.filterNot(::isFailedOrError) + message, inputText = "", errorMessageId = null) }
        // The pending message is saved before the network send starts.
        chatStorage.saveMessages(_uiState.value.messages)
        AnalyticsLogger.logEvent("support_message_sent", emptyMap<String, String>())
        sendMessage(text, message.id)
    }

    /** Sends a failed message again. */
    fun retryMessage(messageId: String) {
        // An unknown id returns silently, before isSending is checked.
        val message = _uiState.value.messages.firstOrNull { it.id == messageId } ?: return
        if (_uiState.value.isSending) return
        // The other failed messages and support's error messages go before the retry.
        _uiState.update { state -> state.copy(messages = state.messages.filter { it.id == messageId || !isFailedOrError(it) }, errorMessageId = null) }
        // Runs after the filter and matches by id, so it finds the kept message.
        updateMessageStatus(messageId, DeliveryStatus.PENDING)
        // Uses the same id, so the send outcome updates this existing message rather than adding a
        // new one.
        sendMessage(message.text, messageId)
    }

    /**
     * && binds tighter than ||, so this reads as (USER and FAILED) or (SUPPORT and isError).
     */
    private fun isFailedOrError(message: Message) =
        message.role == MessageAuthor.USER && message.status == DeliveryStatus.FAILED || message.role == MessageAuthor.SUPPORT && message.isError

    fun deleteMessage(messageId: String) {
        // An unknown id leaves the list unchanged, but the list is still saved.
        _uiState.update { state -> state.copy(messages = state.messages.filter { it.id != messageId }) }
        chatStorage.saveMessages(_uiState.value.messages)
    }

    /** Closes the error message support's side added. */
    fun dismissErrorMessage() {
        // Does nothing when no error message is tracked.
        val id = _uiState.value.errorMessageId ?: return
        _uiState.update { state -> state.copy(messages = state.messages.filter { it.id != id }, errorMessageId = null) }
        chatStorage.saveMessages(_uiState.value.messages)
    }

    fun dismissDebounceToast() = _uiState.update { it.copy(showDebounceToast = false) }

    /** Empties the chat down to support's welcome message. */
    fun clearChat() {
        cancelPendingSend()
        // The list returned by storage becomes the new state directly.
        val kept = chatStorage.clearChatKeepingWelcome()
        // isSending is forced to false here, which unblocks sendMessage and retryMessage.
        _uiState.update { it.copy(messages = kept, isSending = false, supportMessageId = null, errorMessageId = null) }
    }

    companion object {
        // Ответ поддержки касается отмены или управления подпиской.
        fun isSubscriptionIssue(text: String): Boolean {
            // Uses Locale.ROOT so the result does not depend on the device locale.
            val lower = text.lowercase(Locale.ROOT)
            // True only when the first fragment is present and at least one of the four following
            // fragments is present as well.
            return lower.contains("\u043f\u043e\u0434\u043f\u0438\u0441\u043a") &&
                (lower.contains("\u043e\u0442\u043c\u0435\u043d") ||
                    lower.contains("\u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d") ||
                    lower.contains("\u0430\u0432\u0442\u043e\u043f\u0440\u043e\u0434\u043b") ||
                    lower.contains("\u043e\u0442\u043f\u0438\u0441\u0430"))
        }
    }
}
