/*
 * Runs the e-mail sheet as a state machine held in Compose states, with the address step,
 * ErrorState for a second look when linking, the code step, the error step and, for restores, the
 * list of found subscriptions. UI calls launch requests in viewModelScope, and the companion's
 * handle* functions write the answers back into state, hint, sentEmail and codeValidUntil. The
 * loading, submitting and lastAction flags stop a second request of the same kind from starting
 * while they are set. Every failure passes through showError, whose EmailError carries the back
 * target that onErrorBack follows.
 */
package ru.telviren.android.email

import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ui.ActiveFocusState
import app.ui.AnalyticsLogger
import app.ui.ApiResult
import app.ui.AuthApi
import app.ui.BaseSlot
import app.ui.CapturedFocusState
import app.ui.EmailCodeState
import app.ui.ClientInfo
import app.ui.ConfigHolder
import app.ui.ConfigStore
import app.ui.resetWrongCode
import app.ui.ConfirmNavTarget
import app.ui.ConfirmState
import app.ui.DefaultInstance
import app.ui.EmailChanged
import app.ui.EmailClaimJob
import app.ui.EmailConfirmAction
import app.ui.EmailError
import app.ui.EmailSaveSheet
import app.ui.EmailSubscriptionRepository
import app.ui.EmailTokenStore
import app.ui.EmailValidator
import app.ui.EmptySlot
import app.ui.ErrorState
import app.ui.ListState
import app.ui.PendingState
import app.ui.SentState
import app.ui.SessionAuthApi
import app.ui.SubscriptionOverride
import app.ui.UiEvent
import app.ui.emailLinkStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.api.models.EmailStartResponse
import ru.telviren.android.api.models.EmailSub

/**
 * The e-mail sheet's flow: the address, then the code sent to it (/email_start, /email_confirm);
 * linking ends there, a restore goes on to the subscriptions found under the address and claims
 * one (/email_claim). Errors show an error step whose button leads back.
 */
class EmailLinkViewModel(
    val purpose: ClientInfo,
    val repo: AuthApi,
    private val tokenStore: EmailTokenStore?,
    val maxLength: Int = 254,
    initialEmail: String? = null,
    pendingCode: String? = null,
) : ViewModel() {
    val authApi: AuthApi get() = repo

    /**
     * A code handed in from outside skips the address step, and the sheet opens straight on the
     * code step.
     */
    val state = mutableStateOf<BaseSlot>(if (pendingCode != null) CapturedFocusState else ActiveFocusState)
    val email = mutableStateOf(initialEmail.orEmpty())
    val code = mutableStateOf(pendingCode.orEmpty())
    val loading = mutableStateOf(false)
    val submitting = mutableStateOf(false)
    val error = mutableStateOf<EmailError?>(null)
    val wrongCode = mutableStateOf(false)
    val errorVisible = mutableStateOf(false)
    val claimedEmail = mutableStateOf<String?>(null)
    val lastAction = mutableStateOf<Any?>(null)
    /**
     * Restores use six-digit codes and the other purposes four, until a start answer supplies its
     * own codeLength.
     */
    val codeLength = mutableStateOf(if (purpose == ClientInfo.RESTORE) 6 else 4)
    val hint = mutableStateOf<String?>(null)
    /**
     * tryEmit never suspends, so with no collector, or with all 8 extra slots full, the event is
     * lost.
     */
    val events = MutableSharedFlow<UiEvent>(extraBufferCapacity = 8)

    /** The address the code went to, as the server wrote it. */
    @get:JvmName("sentEmailValue") var sentEmail: String = initialEmail.orEmpty()
        private set
    /**
     * handleStartResponse sets this from the server's expiresMin; it stays null when the answer
     * gave none.
     */
    private var codeValidUntil: Long? = null
    /**
     * Only a successful restore confirm fills this, and claim will not send a request without it.
     */
    private var restoreToken: String? = null

    /** Set once the sheet has closed; late answers are then dropped. */
    var closed = false

    fun getSentEmail() = sentEmail
    fun codeValidUntil(): Long? = codeValidUntil
    fun now(): Long = System.currentTimeMillis()
    fun isCancelled(): Boolean = closed || !viewModelScope.isActive
    fun isLoading() = loading.value
    fun setLoading(on: Boolean) { loading.value = on }
    fun isSubmitting() = submitting.value
    fun setSubmitting(on: Boolean) { submitting.value = on }

    fun track(event: String) = runCatching { AnalyticsLogger.logEvent(event, emptyMap<String, String>()) }

    fun emit(event: UiEvent) { events.tryEmit(event) }

    /**
     * Input is trimmed and then cut to maxLength (254 unless the config sets another), so longer
     * pasted text loses its end.
     */
    fun updateEmail(text: String) { email.value = text.trim().take(maxLength) }

    fun onCodeChanged(text: String) {
        // Only digits are kept, capped at the code length: with length 4, "12 a34 5" becomes
        // "1234". A full code then confirms automatically unless a check is already running.
        code.value = text.filter(Char::isDigit).take(codeLength.value)
        wrongCode.value = false
        if (code.value.length == codeLength.value && !isSubmitting()) confirm()
    }

    /** From the address step: a linked address is checked once more, the others get their code at once. */
    fun submitEmail() {
        val address = email.value.trim()
        if (!EmailValidator.isValidEmail(address)) {
            hint.value = ConfigStore.getConfigValue("bad_email", "Проверьте адрес почты")
            return
        }
        hint.value = null
        // When linking, the first valid submit moves to ErrorState for another look at the
        // address, and a submit from there sends the code. The other purposes send at once.
        if (purpose == ClientInfo.LINK && state.value != ErrorState) state.value = ErrorState else sendCode()
    }

    /** Sends the code to the address. */
    fun sendCode() {
        // The loading flag blocks a second start request; it is not cleared here.
        if (isLoading()) return
        setLoading(true)
        track("email_start")
        viewModelScope.launch { emailLinkStart(this@EmailLinkViewModel, email.value.trim()) }
    }

    /** Checks the typed code. */
    fun confirm() {
        if (isSubmitting() || code.value.isEmpty()) return
        setSubmitting(true)
        // The code is checked against the address the server reported, or the typed one when no
        // start answer has set it.
        viewModelScope.launch { EmailConfirmAction(this@EmailLinkViewModel, sentEmail.ifEmpty { email.value.trim() }, code.value).run() }
    }

    /** Moves the chosen subscription to this device. */
    fun claim(sub: EmailSub) {
        // Without a restore token, the user gets an error step whose button leads back to the
        // subscription list.
        val token = restoreToken ?: return showError(serverError(null, ConfirmNavTarget.BACK_TO_SUBS, "Назад"), null)
        // lastAction holds the subscription being claimed; while it is set, further claims are
        // ignored, so a double tap sends one request.
        if (lastAction.value != null) return
        lastAction.value = sub
        viewModelScope.launch { EmailClaimJob(this@EmailLinkViewModel, token, email.value.trim(), sub).run() }
    }

    /** The address with its domain's usual typo fixed (EmailValidator.domainTypos), or null. */
    fun suggestDomainFix(): String? {
        val address = email.value.trim()
        // Only the lowercased part after '@' is looked up, and an address without '@' gives an
        // empty key. The part before '@' is kept exactly as typed.
        val fixed = EmailValidator.domainTypos[address.substringAfter('@', "").lowercase()] ?: return null
        return address.substringBefore('@') + "@" + fixed
    }

    /** Back from the code or the check to the address. */
    fun navigateBack() {
        code.value = ""
        state.value = ActiveFocusState
    }

    /** The error step's button. */
    fun onErrorBack() {
        // Each back target reopens its step, and BACK_TO_SUBS rebuilds the list from lastSubs. Any
        // other target, or no error at all, returns to the address step and sends a new code at
        // once.
        when (error.value?.back) {
            ConfirmNavTarget.BACK_TO_CODE -> state.value = CapturedFocusState
            ConfirmNavTarget.BACK_TO_CONFIRM -> state.value = ErrorState
            ConfirmNavTarget.BACK_TO_SUBS -> state.value = ListState(lastSubs)
            else -> { state.value = ActiveFocusState; sendCode() }
        }
        error.value = null
    }

    /**
     * The second argument is ignored; showEffect and navigate below do exactly this.
     */
    fun showError(err: EmailError, unused: Any?) {
        error.value = err
        state.value = ConfirmState
    }

    fun showEffect(err: EmailError, unused: Any?) = showError(err, unused)

    fun navigate(err: EmailError, unused: Any?) = showError(err, unused)

    private var lastSubs: List<EmailSub> = emptyList()

    /** The answer to a checked code. */
    fun applyConfirmResponse(response: EmailConfirmResponse) {
        // A missing status counts as failure, the same as false.
        if (response.status != true) {
            when (response.typeError) {
                "wrong_code" -> {
                    wrongCode.value = true
                    viewModelScope.launch { resetWrongCode(this@EmailLinkViewModel) }
                    code.value = ""
                    // The remaining attempts are added when the server gives them: with the
                    // default text and attemptsLeft 2, the hint reads "Неверный код. Осталось
                    // попыток: 2".
                    hint.value = ConfigStore.getConfigValue("wrong_code", "Неверный код") +
                        (response.attemptsLeft?.let { ". Осталось попыток: $it" } ?: "")
                    emit(app.ui.ErrorState2.Error)
                }
                else -> showError(EmailError(
                    response.title ?: ConfigStore.getConfigValue("code_error", "Код не подошёл"),
                    response.message ?: "Запросите новый код.",
                    ConfirmNavTarget.SEND_CODE,
                    ConfigStore.getConfigValue("email_button", "Получить код"),
                ), null)
            }
            return
        }
        track("email_confirmed")
        val masked = response.emailMasked ?: sentEmail
        when (purpose) {
            ClientInfo.RESTORE -> {
                restoreToken = response.restoreToken
                // The token is also saved with an expiry 30 minutes ahead, that is now + 1,800,000
                // ms.
                response.restoreToken?.let { tokenStore?.saveToken(it, now() + TOKEN_TTL_MS) }
                lastSubs = response.subs.orEmpty()
                claimedEmail.value = response.otherEmailMasked
                state.value = if (lastSubs.isEmpty()) EmptySlot.INSTANCE else ListState(lastSubs)
            }
            ClientInfo.CHANGE -> state.value = EmailChanged(masked)
            ClientInfo.LINK -> state.value = SentState(masked)
        }
    }

    companion object {
        /** How long a restore token is kept (the server's restore window). */
        private const val TOKEN_TTL_MS = 30 * 60_000L

        /** The view model for the sheet of [fragment]: the real API, or the debug override's answers. */
        fun factory(fragment: Fragment, purpose: ClientInfo): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val context = fragment.requireContext().applicationContext
                val emailConfig = ConfigHolder.config?.email
                // With the debug override on, answers come from EmailSubscriptionRepository fed by
                // the override's address; otherwise SessionAuthApi is used.
                val repo: AuthApi = if (SubscriptionOverride.isEnabled()) EmailSubscriptionRepository(SubscriptionOverride.resolveEmail(null)) else SessionAuthApi(context)
                // The configured address is prefilled only when the config marks it as linked.
                val linked = emailConfig?.email?.takeIf { emailConfig.linked == true }
                // The pending code is read and cleared in the same expression, so only the first
                // view model built after it was stored receives it.
                return EmailLinkViewModel(
                    purpose, repo, EmailTokenStore(context), emailConfig?.maxLength ?: 254,
                    SubscriptionOverride.resolveEmail(linked), EmailSaveSheet.pendingCode.also { EmailSaveSheet.pendingCode = null },
                ) as T
            }
        }

        /** The answer to a sent code request. */
        fun handleStartResponse(viewModel: EmailLinkViewModel, response: EmailStartResponse) {
            if (response.status != true) {
                // A missing typeError is tracked as "email_start_fail_unknown".
                viewModel.track("email_start_fail_${response.typeError ?: "unknown"}")
                // The message is the server's own text if given. Otherwise it is a wait hint such
                // as "Попробуйте через 30 с." for waitSec 30, and failing that a generic retry
                // line.
                viewModel.showError(EmailError(
                    response.title ?: ConfigStore.getConfigValue("email_error", "Не удалось отправить код"),
                    response.message ?: response.waitSec?.let { "Попробуйте через $it с." } ?: "Попробуйте позже.",
                    ConfirmNavTarget.SEND_CODE,
                    ConfigStore.getConfigValue("retry", "Попробовать снова"),
                ), null)
                return
            }
            viewModel.sentEmail = response.email ?: viewModel.email.value.trim()
            // expiresMin becomes an absolute time: 10 gives now + 600,000 ms. Without expiresMin,
            // markSent receives 0.
            viewModel.codeValidUntil = response.expiresMin?.let { viewModel.now() + it * 60_000L }
            EmailCodeState.markSent(ru.telviren.android.Application.get(), viewModel.codeValidUntil ?: 0L)
            // A codeLength in the answer replaces the default of 4 or 6 before the user starts
            // typing.
            response.codeLength?.let { viewModel.codeLength.value = it }
            viewModel.hint.value = response.slowHint
            viewModel.code.value = ""
            viewModel.state.value = CapturedFocusState
            viewModel.emit(app.ui.ErrorState2.FocusCode)
        }

        /** The answer to a claim: the subscription is on this device now, or why not. */
        fun handleClaimResponse(viewModel: EmailLinkViewModel, response: EmailClaimResponse, subscription: EmailSub) {
            if (response.status != true) {
                viewModel.showError(EmailError(
                    response.title ?: ConfigStore.getConfigValue("claim_error", "Не удалось перенести подписку"),
                    response.message ?: "Попробуйте ещё раз.",
                    ConfirmNavTarget.BACK_TO_SUBS,
                    ConfigStore.getConfigValue("back", "Назад"),
                ), null)
                return
            }
            viewModel.track("email_claimed")
            viewModel.state.value = PendingState(response.emailMasked ?: viewModel.sentEmail)
        }

        /** An HTTP error: the server's texts when it gave them. */
        fun buildApiError(viewModel: EmailLinkViewModel, code: Int, apiError: APIError?, backNav: ConfirmNavTarget, constructive: String) = EmailError(
            apiError?.title ?: ConfigStore.getConfigValue("server_error_title", "Ошибка сервера"),
            apiError?.message ?: "Код ошибки $code. Попробуйте позже.",
            backNav,
            constructive,
        )

        fun buildParseError(code: Int?, onBackAction: ConfirmNavTarget, onBackLabel: String) = serverError(code, onBackAction, onBackLabel)

        /**
         * The HTTP code appears in parentheses when known: 502 gives "Не удалось прочитать ответ
         * сервера (502).", and null leaves them out.
         */
        fun serverError(code: Int?, backNav: ConfirmNavTarget, label: String) = EmailError(
            ConfigStore.getConfigValue("server_error_title", "Ошибка сервера"),
            "Не удалось прочитать ответ сервера" + (code?.let { " ($it)" } ?: "") + ".",
            backNav,
            label,
        )

        fun networkError(viewModel: EmailLinkViewModel, backNav: ConfirmNavTarget) = EmailError(
            ConfigStore.getConfigValue("network_error_title", "Нет соединения"),
            ConfigStore.getConfigValue("network_error_text", "Проверьте интернет и попробуйте снова."),
            backNav,
            ConfigStore.getConfigValue("retry", "Попробовать снова"),
        )
    }
}
