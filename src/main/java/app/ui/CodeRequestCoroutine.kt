/*
 * Requests a transfer code for a phone number and passes the outcome to the TransferViewModel's
 * success handler or one of its error screens. When SubscriptionOverride is enabled, the model's
 * checkMoveCode supplies the result; otherwise ConfigFetcher.fetch runs on the IO dispatcher. The
 * finally block clears vendorLoading on every exit, including a thrown exception.
 */
package app.ui

import app.ui.ApiResult.ApiFailure
import app.ui.ApiResult.ApiParseError
import app.ui.ApiResult.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.MoveCodeResponse
import ru.telviren.android.compose.TransferViewModel

suspend fun codeRequestCoroutine(model: TransferViewModel, phoneNumber: String) {
    try {
        val result = if (SubscriptionOverride.isEnabled()) {
            model.checkMoveCode(phoneNumber)
        } else {
            withContext(Dispatchers.IO) { ConfigFetcher(model, phoneNumber).fetch() }
        }
        // In the TransferReset state, HTTP and parse failures offer a way back to code entry.
        // Otherwise they offer to request a new code.
        val isReset = model.currentState == TransferReset
        val backOnSuccess = RetryAction.REQUEST_NEW_CODE
        val backOnFail = if (isReset) RetryAction.BACK_TO_CODE else RetryAction.REQUEST_NEW_CODE
        val backTextOnFail = if (isReset) "Ввести код" else "Запросить код"
        when (result) {
            is Success<*> -> model.handleCodeResponse(result.value as MoveCodeResponse, phoneNumber)
            is ApiFailure -> model.showHttpError("code_req", result.code, model.errorMessageOf(result.error), backOnFail, backTextOnFail)
            is ApiParseError -> model.showParseError("code_req", backOnFail, backTextOnFail)
            else -> {
                LogManager.logEvent(model.app, "transfer", "code_req fail network", null)
                model.showError(TransferErrorInfo(
                    title = "Ошибка соединения",
                    message = "Не удалось подключиться к серверу. Проверьте интернет-соединение.",
                    failure = FailureKind.WIFI, retry = backOnSuccess, retryTitle = "Попробовать снова",
                ))
            }
        }
    } finally {
        model.vendorLoading.value = false
    }
}
