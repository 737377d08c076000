/*
 * Drives the transfer of a subscription from another device: the user enters that device's
 * 36-character ID, asks for a code, then types a five-digit code. Compose state fields hold the
 * screen's state, deadlines and dialogs, while one-shot UI signals go out through the events flow.
 * handleCodeResponse and handleMoveResponse turn server replies into state changes, error dialogs
 * and events, and the coroutine jobs are launched from requestCode, submitVendorId and
 * onCodeChanged. An issued code's ID and expiry are saved to SharedPreferences so that
 * restorePendingTransfer can resume entry later, except while SubscriptionOverride is enabled.
 */
package ru.telviren.android.compose

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ApiResult
import app.ui.AnalyticsLogger
import app.ui.LogManager
import app.ui.TransferCodeJob
import app.ui.codeRequestCoroutine
import app.ui.ConfigHolder
import app.ui.DefaultDispatcher2
import app.ui.EmptyHolder2
import app.ui.ErrorState2
import app.ui.FailureKind
import app.ui.SubscriptionOverride
import app.ui.RetryAction
import app.ui.TransferDone
import app.ui.TransferErrorInfo
import app.ui.TransferFailure
import app.ui.TransferReset
import app.ui.TransferState
import app.ui.UiEvent
import app.ui.ViewModelDelayJob
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.telviren.android.api.models.APIError
import ru.telviren.android.api.models.MoveCodeResponse
import ru.telviren.android.api.models.TransferResponse
import ru.telviren.android.api.security.VendorIDManager

class TransferViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * TransferFailure is the starting state: restorePendingTransfer only resumes from it, and
     * updateExpiry leaves it (or TransferReset) for source mode.
     */
    val state = mutableStateOf<TransferState>(TransferFailure)
    /**
     * Written only when restorePendingTransfer resumes a saved transfer.
     */
    val pendingId = mutableStateOf("")
    val vendorId = mutableStateOf("")
    val code = mutableStateOf("")
    /**
     * A blank placeholder until showError stores a real dialog.
     */
    val errorDialog = mutableStateOf(TransferErrorInfo(title = "", message = ""))
    /**
     * Deadlines are epoch milliseconds, and null means none; this one is the issued code's expiry.
     */
    val codeDeadline = mutableStateOf<Long?>(null)
    /**
     * While this lies in the future, requestCode returns without doing anything; the "delay" reply
     * sets it.
     */
    val retryDeadline = mutableStateOf<Long?>(null)
    /**
     * Set 15 s ahead whenever a code is issued or already exists.
     */
    val resendDeadline = mutableStateOf<Long?>(null)
    val vendorLoading = mutableStateOf(false)
    val codeLoading = mutableStateOf(false)
    /**
     * Attempts left after the last wrong_code reply; onCodeChanged nulls it on the next keystroke.
     */
    val wrongCodeLeft = mutableStateOf<Int?>(null)
    /**
     * True for 3 s after a wrong code, reset by a coroutine on viewModelScope.
     */
    val wrongCodeShown = mutableStateOf(false)
    /** Cleared 500 ms after it is set (DelayedFlagReset). */
    val delayedFlag = mutableStateOf(false)
    val codeHint = mutableStateOf<String?>(null)
    /**
     * Read from VendorIDManager on first access, then cached for the ViewModel's life.
     */
    val sourceId: String by lazy { VendorIDManager.getInstance(app).getVendorID() }
    /**
     * Null when updateExpiry gets no positive expiry.
     */
    val expiryText = mutableStateOf<String?>(null)
    /**
     * With no replay, an event sent while nothing collects is lost; tryEmit never suspends and
     * returns false once the 16 extra slots are full.
     */
    val events = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)
    /**
     * requestCode launches here, while the other coroutines use viewModelScope, which is cancelled
     * when the ViewModel is cleared.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Runs before onDone and destroyed below are initialised; restorePendingTransfer only touches
     * properties declared above this line.
     */
    init { restorePendingTransfer() }

    /**
     * Called by emitEvent when Completed arrives after onCleared.
     */
    var onDone: (() -> Unit)? = null
    var destroyed = false

    val app: Application get() = getApplication()

    val currentVendorId: String get() = vendorId.value

    val currentState: TransferState get() = state.value

    val isVendorLoading: Boolean get() = vendorLoading.value

    val isCodeLoading: Boolean get() = codeLoading.value

    /**
     * A failure in analytics is caught, so Copied is emitted anyway.
     */
    fun copySourceId() {
        try {
            AnalyticsLogger.logEvent("transfer_source_id_copied", emptyMap<String, String>())
        } catch (e: Throwable) {
            e.message
        }
        emitEvent(ErrorState2.Copied)
    }

    fun requestCode() {
        // All guards fail silently: the code must have exactly five characters, no request may be
        // in flight, any retryDeadline must have passed, and the ID must be 36 characters long.
        if (code.value.length != 5 || isCodeLoading) return
        retryDeadline.value?.let { if (it > System.currentTimeMillis()) return }
        if (currentVendorId.length != 36) return

        // Set before launching, so a second tap returns at the guard above.
        codeLoading.value = true

        // Main.immediate starts the job at once when the caller is already on the main thread.
        scope.launch { TransferCodeJob(this@TransferViewModel)() }
    }

    fun submitVendorId(vendorId: String) {
        // Same pattern as requestCode: a full-length ID and no request in flight, with the loading
        // flag raised before the launch.
        if (vendorId.length != 36 || isVendorLoading) return
        this.vendorId.value = vendorId
        vendorLoading.value = true

        viewModelScope.launch { codeRequestCoroutine(this@TransferViewModel, vendorId) }
    }

    // With the debug subscription override: an all-zero code is rejected, any other code completes the transfer.
    suspend fun verifyCode(code: String): Any {
        delay(600L)
        // The first character other than '0' returns success, so "00010" succeeds and only "00000"
        // reaches the rejection with 4 attempts left.
        for (ch in code) {
            if (ch != '0') return ApiResult.Success(TransferResponse(status = true, dateSub = "27-12-2026"))
        }
        return ApiResult.Success(TransferResponse(status = false, typeError = "wrong_code", attemptsLeft = 4))
    }

    // With the debug subscription override: an ID made only of zeros and dashes has no subscription.
    suspend fun checkMoveCode(vendorId: String): Any {
        delay(600L)
        // A single character other than '0' or '-' anywhere gives a code valid for 10 minutes.
        for (ch in vendorId) {
            if (ch != '0' && ch != '-') return ApiResult.Success(MoveCodeResponse(status = true, expiresMin = 10))
        }
        return ApiResult.Success(MoveCodeResponse(status = false, typeError = "not_sub"))
    }

    internal fun handleCodeResponse(response: MoveCodeResponse, id: String) {
        if (response.status == true) {
            // With expiresMin = 10 the deadline is now + 600,000 ms; a missing value means 60
            // minutes.
            val minutes = response.expiresMin ?: 60
            val deadline = minutes * 60_000L + System.currentTimeMillis()
            setCodeDeadline(deadline)
            resendDeadline.value = System.currentTimeMillis() + 15_000L
            // Saved only without the override, matching restorePendingTransfer and
            // clearPendingTransfer, which also do nothing under it.
            if (!SubscriptionOverride.isEnabled()) {
                app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                    .edit().putString("transfer_pending_id", id).putLong("transfer_code_deadline_ms", deadline).apply()
            }
            // Starts the new code clean: empty input, no attempt count, no pending retry wait, no
            // hint.
            code.value = ""; wrongCodeLeft.value = null; retryDeadline.value = null
            codeHint.value = null
            LogManager.logEvent(app, "transfer", "code_req ok exp=$minutes", null)
            try {
                AnalyticsLogger.logEvent("transfer_code_requested", emptyMap<String, String>())
            } catch (e: Throwable) {
                e.message
            }
            setState(TransferReset)
            emitEvent(ErrorState2.FocusCode)
        } else {
            val typeError = response.typeError
            // The log names typeError, or "500" when result is 500, or "unknown" otherwise.
            LogManager.logEvent(app, "transfer", "code_req fail " + (typeError ?: if (response.result == 500) "500" else "unknown"), null)
            when (typeError) {
                "code_exists" -> {
                    resendDeadline.value = System.currentTimeMillis() + 15_000L
                    // If code entry is already shown, the current deadline is kept and only a hint
                    // is added; otherwise the expiry is unknown, so it is cleared before entering
                    // TransferReset.
                    if (currentState == TransferReset) {
                        codeHint.value = "Код ещё действует — введите его"
                    } else {
                        setCodeDeadline(null)
                        codeHint.value = "Код уже был отправлен — введите его"; code.value = ""
                        setState(TransferReset); emitEvent(ErrorState2.FocusCode)
                    }
                    emitEvent(ErrorState2.Warning)
                }
                "gen_limit" -> showError(TransferErrorInfo(title = "Слишком много запросов", message = "Превышен лимит запросов кода. Немного подождите.", failure = FailureKind.CLOCK, retryDeadline = System.currentTimeMillis() + (response.waitMinutes ?: 60) * 60_000L, retry = RetryAction.REQUEST_NEW_CODE, retryTitle = "Запросить код"))
                "cooldown" -> {
                    // The code is dropped both from storage and from the screen; with no
                    // waitMinutes the retry opens after 30 minutes (1,800,000 ms).
                    clearPendingTransfer(); setCodeDeadline(null)
                    showError(TransferErrorInfo(title = "Подождите", message = "Код был заблокирован. Новый можно запросить после паузы.", failure = FailureKind.CLOCK, retryDeadline = System.currentTimeMillis() + (response.waitMinutes ?: 30) * 60_000L, retry = RetryAction.REQUEST_NEW_CODE, retryTitle = "Запросить код"))
                }
                "not_sub" -> {
                    // The saved ID is cleared so a restart does not resume a transfer from a
                    // device with no subscription.
                    clearPendingTransfer()
                    showError(TransferErrorInfo(title = ConfigHolder.localized("access_not_found", "Подписка не найдена"), message = ConfigHolder.localized("transfer_source_missing_check", "На указанном устройстве нет активной подписки для переноса. Проверьте ID."), failure = FailureKind.USER, retry = RetryAction.EDIT_ID, retryTitle = "Изменить ID"))
                }
                "have_sub" -> { clearPendingTransfer(); showError(TransferErrorInfo(title = ConfigHolder.localized("transfer_already_active", "Подписка уже активна"), message = ConfigHolder.localized("transfer_already_active_detail", "На вашем устройстве уже есть активная подписка."), failure = FailureKind.SEAL)) }
                else -> showError(TransferErrorInfo(title = response.title ?: "Ошибка", message = response.message ?: "Произошла непредвиденная ошибка. Попробуйте позже.", retry = RetryAction.REQUEST_NEW_CODE, retryTitle = "Попробовать снова"))
            }
        }
    }

    internal fun handleMoveResponse(response: TransferResponse) {
        val dateSub = response.dateSub
        // Success needs both status true and a dateSub; status true without a date falls through
        // to the error branches and, with no typeError, gets the generic dialog.
        if (response.status == true && dateSub != null) {
            clearPendingTransfer()
            LogManager.logEvent(app, "transfer", "move ok", null)
            try {
                AnalyticsLogger.logEvent("transfer_done", emptyMap<String, String>())
            } catch (e: Throwable) {
                e.message
            }
            // Completed is emitted before the date is formatted, so onDone can fire even after the
            // ViewModel was cleared.
            emitEvent(ErrorState2.Notice)
            emitEvent(ErrorState2.Completed)
            // Raw API value, e.g. "27-12-2026": format for display, keep raw otherwise.
            var pretty = dateSub
            // Only three integer parts are reformatted: "05" and "03" become 5 and the third month
            // name, and a month of 13 prints as "13"; anything else stays raw.
            val p = pretty.split("-")
            if (p.size == 3) {
                val d = p[0].toIntOrNull()
                val m = p[1].toIntOrNull()
                val y = p[2].toIntOrNull()
                if (d != null && m != null && y != null) {
                    val months = arrayOf(
                        "января", "февраля", "марта", "апреля", "мая", "июня",
                        "июля", "августа", "сентября", "октября", "ноября", "декабря"
                    )
                    pretty = "$d " + (if (m in 1..12) months[m - 1] else m.toString()) + " $y"
                }
            }
            setState(TransferDone(pretty))
            emitEvent(ErrorState2.Success)
            return
        }

        // A non-null request field always means a malformed ID, whatever typeError says.
        val errorInfo = when {
            response.request != null -> {
                LogManager.logEvent(app, "transfer", "move fail bad_request", null)
                TransferErrorInfo(title = "Некорректный ID", message = "Введённый ID имеет некорректный формат.", retry = RetryAction.EDIT_ID, retryTitle = "Изменить ID")
            }
            else -> {
                // attemptsLeft = 2 gives the suffix " n=2"; null gives none.
                val attemptsSuffix = response.attemptsLeft?.let { " n=$it" } ?: ""
                LogManager.logEvent(app, "transfer", "move fail " + (response.typeError ?: if (response.result == 500) "500" else "unknown") + attemptsSuffix, null)
                when (response.typeError) {
                    "wrong_code" -> {
                        // No dialog for a wrong code: the early return keeps the state, clears the
                        // input and refocuses it, with a missing count treated as 0.
                        val left = response.attemptsLeft ?: 0
                        wrongCodeLeft.value = left
                        try {
                            AnalyticsLogger.logEvent("transfer_wrong_code", mapOf("left" to left.toString()))
                        } catch (e: Throwable) {
                            e.message
                        }
                        wrongCodeShown.value = true
                        emitEvent(ErrorState2.Error)
                        viewModelScope.launch { delay(3_000L); wrongCodeShown.value = false }
                        code.value = ""
                        emitEvent(ErrorState2.FocusCode)
                        return
                    }
                    "code_blocked" -> {
                        // With no waitMinutes the new-code button unlocks after 30 minutes.
                        clearPendingTransfer(); setCodeDeadline(null); code.value = ""
                        TransferErrorInfo(title = "Код заблокирован", message = "Код заблокирован после 5 неверных попыток. После паузы запросите новый.", failure = FailureKind.LOCK, retryDeadline = System.currentTimeMillis() + (response.waitMinutes ?: 30) * 60_000L, retry = RetryAction.REQUEST_NEW_CODE, retryTitle = "Запросить новый код")
                    }
                    "cp_error" -> {
                        // For each text, a non-blank server value wins, then the configured text,
                        // then the literal; the pending transfer is kept, since retry goes back to
                        // code entry.
                        val gen = ConfigHolder.errorTexts("move_cp_error")
                        TransferErrorInfo(title = response.title?.takeIf { it.isNotBlank() } ?: gen.title ?: "Не удалось завершить перенос", message = response.message?.takeIf { it.isNotBlank() } ?: gen.message ?: "Не удалось отключить автопродление. Попробуйте позже.", retry = RetryAction.BACK_TO_CODE, retryTitle = "Повторить")
                    }
                    "no_code" -> {
                        // The stored transfer and the expiry are cleared because the server no
                        // longer knows the code.
                        clearPendingTransfer(); setCodeDeadline(null)
                        TransferErrorInfo(title = "Код не найден", message = "Код не найден или истёк. Запросите новый код.", failure = FailureKind.CLOCK_X, retry = RetryAction.REQUEST_NEW_CODE, retryTitle = "Запросить код")
                    }
                    "limit" -> { clearPendingTransfer(); TransferErrorInfo(title = "Превышен лимит", message = "Превышен лимит переносов. Попробуйте позже.") }
                    "not_sub" -> { clearPendingTransfer(); TransferErrorInfo(title = ConfigHolder.localized("access_not_found", "Подписка не найдена"), message = ConfigHolder.localized("transfer_source_missing", "На указанном устройстве нет активной подписки для переноса."), failure = FailureKind.USER, retry = RetryAction.EDIT_ID, retryTitle = "Изменить ID") }
                    "have_sub" -> { clearPendingTransfer(); TransferErrorInfo(title = ConfigHolder.localized("transfer_already_active", "Подписка уже активна"), message = ConfigHolder.localized("transfer_already_active_detail", "На вашем устройстве уже есть активная подписка."), failure = FailureKind.SEAL) }
                    "target_limit" -> TransferErrorInfo(title = "Слишком много попыток", message = "Превышен лимит попыток. Немного подождите — код останется действующим.", failure = FailureKind.CLOCK, retryDeadline = System.currentTimeMillis() + (response.waitMinutes ?: 60) * 60_000L, retry = RetryAction.BACK_TO_CODE, retryTitle = "Ввести код")
                    "delay" -> {
                        // The wait is taken from waitSec, then waitSeconds, then a number before
                        // "сек" in the message, then 5; "Подождите 12 сек" sets retryDeadline to
                        // now + 12,000 ms and shows no dialog.
                        val waitSec = response.waitSec ?: response.waitSeconds
                            ?: (response.message?.let { msg -> Regex("(\\d+)\\s*сек", RegexOption.IGNORE_CASE).find(msg)?.groupValues?.getOrNull(1)?.toIntOrNull() } ?: 5)
                        retryDeadline.value = System.currentTimeMillis() + waitSec * 1_000L
                        emitEvent(ErrorState2.Warning)
                        return
                    }
                    else -> TransferErrorInfo(title = response.title ?: "Ошибка", message = response.message ?: "Произошла непредвиденная ошибка. Попробуйте позже.", retry = RetryAction.BACK_TO_CODE, retryTitle = "Попробовать снова")
                }
            }
        }
        // Reached only by branches that built a dialog; wrong_code and delay returned earlier.
        showError(errorInfo)
    }

    fun showError(info: TransferErrorInfo) {
        // The dialog is stored before the state changes, so whatever reacts to
        // EmptyHolder2.INSTANCE already sees the new text.
        errorDialog.value = info
        setState(EmptyHolder2.INSTANCE)
        emitEvent(ErrorState2.Error)
    }

    internal fun showHttpError(path: String, status: Int, waitMinutes: String?, retry: RetryAction, retryTitle: String?) {
        LogManager.logEvent(app, "transfer", "$path fail http$status", null)
        // For 429, a non-blank waitMinutes argument is shown as the message text, and retry opens
        // after a fixed 15 s; any other status gives the WIFI dialog with no deadline.
        if (status == 429) {
            showError(TransferErrorInfo(title = "Слишком много запросов", message = waitMinutes?.takeIf { it.isNotBlank() } ?: "Подождите немного и попробуйте снова.", failure = FailureKind.CLOCK, retryDeadline = System.currentTimeMillis() + 15_000L, retry = retry, retryTitle = retryTitle))
        } else {
            showError(TransferErrorInfo(title = "Сервер недоступен", message = "Не удалось выполнить запрос. Попробуйте чуть позже.", failure = FailureKind.WIFI, retry = retry, retryTitle = retryTitle))
        }
    }

    internal fun showParseError(path: String, retry: RetryAction, retryTitle: String?) {
        LogManager.logEvent(app, "transfer", "$path fail parse", null)
        // Same dialog as a non-429 HTTP failure; only the log line differs.
        showError(TransferErrorInfo(title = "Сервер недоступен", message = "Не удалось выполнить запрос. Попробуйте чуть позже.", failure = FailureKind.WIFI, retry = retry, retryTitle = retryTitle))
    }

    internal fun errorMessageOf(e: APIError): String? {
        val code = e.errorCode
        // "HTTP_500" or "PARSE_ERROR" gives null, while any other code, or none at all, returns
        // the error's message.
        if (code != null && (code.startsWith("HTTP_") || code == "PARSE_ERROR")) return null
        return e.message
    }

    fun updateExpiry(isSub: Boolean?, expiry: Long?) {
        // expiry is in seconds, hence the ×1000 below; null, zero or a negative value clears the
        // text.
        val raw = expiry?.takeIf { it > 0 } ?: 0L
        expiryText.value = if (raw != 0L) SimpleDateFormat("d MMMM yyyy", Locale("ru")).format(Date(raw * 1000)) else null
        // isSub true switches to source mode only from TransferFailure or TransferReset; null
        // changes only the expiry text.
        if (isSub == true && (currentState == TransferFailure || currentState == TransferReset)) {
            setState(DefaultDispatcher2.INSTANCE)
            emitEvent(ErrorState2.Notice)
            try {
                AnalyticsLogger.logEvent("transfer_source_mode_shown", emptyMap<String, String>())
            } catch (e: Throwable) {
                e.message
            }
        } else if (isSub == false && currentState == DefaultDispatcher2.INSTANCE) {
            // The state must be TransferFailure first, since restorePendingTransfer returns in any
            // other state.
            setState(TransferFailure)
            restorePendingTransfer()
        }
    }

    fun setState(newState: TransferState) { state.value = newState }

    fun setCodeDeadline(deadline: Long?) { codeDeadline.value = deadline }

    fun setCode(value: String) { code.value = value }

    /**
     * The code field's typing: digits only, at most five; it clears the wrong-code notice, and the
     * fifth digit hides the keyboard and moves the subscription 200 ms later (ViewModelDelayJob).
     */
    fun onCodeChanged(text: String) {
        // "12a3 456" becomes "12345": non-digits are removed, then the rest is cut to five.
        val take = text.filter(Char::isDigit).take(5)
        setCode(take)
        if (wrongCodeLeft.value != null) wrongCodeLeft.value = null
        if (take.length == 5) {
            emitEvent(ErrorState2.HideKeyboard)
            viewModelScope.launch { ViewModelDelayJob(this@TransferViewModel)() }
        }
    }

    /** The old device's ID as typed or pasted: spaces dropped, at most 36 characters. */
    fun onIdChanged(value: String) { vendorId.value = value.filterNot { it.isWhitespace() }.take(36) }

    /** The keyboard's done on a full ID asks for the code. */
    fun onIdDone() { if (currentVendorId.length == 36) submitVendorId(currentVendorId) }

    fun restorePendingTransfer() {
        // Only resumes from the starting state, and never under the override, since nothing was
        // saved then.
        if (currentState != TransferFailure || SubscriptionOverride.isEnabled()) return
        val savedId = app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getString("transfer_pending_id", "") ?: ""
        val savedDeadline = app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getLong("transfer_code_deadline_ms", 0L)
        // An expired or missing deadline (read as 0) or a short ID leaves the state alone; the
        // stale entries stay in storage.
        if (savedDeadline > System.currentTimeMillis() && savedId.length == 36) {
            vendorId.value = savedId; pendingId.value = savedId; setCodeDeadline(savedDeadline); setState(TransferReset)
            LogManager.logEvent(app, "transfer", "resume", null)
        }
    }

    fun clearPendingTransfer() {
        // Under the override nothing was saved, so there is nothing to remove.
        if (SubscriptionOverride.isEnabled()) return
        app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit().remove("transfer_pending_id").remove("transfer_code_deadline_ms").apply()
    }

    /**
     * Only raises the flag emitEvent checks; coroutines on scope keep running.
     */
    override fun onCleared() { destroyed = true }

    fun emitEvent(event: UiEvent) {
        // After onCleared, Completed also calls onDone, because collectors may be gone; the event
        // is still offered to the flow.
        if (destroyed && event == ErrorState2.Completed) onDone?.invoke()
        events.tryEmit(event)
    }
}
