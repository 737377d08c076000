/*
 * Sends the transfer code held by the view model and turns the reply into either a move result or
 * an error screen. The code goes straight to viewModel.verifyCode or through
 * TransferRequestLoader, depending on SubscriptionOverride. Each failure branch first emits
 * ErrorState2.NoError and then shows an error whose retry leads back to code entry.
 */
package app.ui

import app.ui.ApiResult.ApiFailure
import app.ui.ApiResult.ApiParseError
import app.ui.ApiResult.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.TransferResponse
import ru.telviren.android.compose.TransferViewModel

/**
 * Отправка кода переноса и обработка ответа.
 */
class TransferCodeJob(private val viewModel: TransferViewModel) {
    suspend operator fun invoke() {
        try {
            // On the override path, verifyCode is called directly; otherwise the loader runs on
            // Dispatchers.IO.
            val response = if (SubscriptionOverride.isEnabled())
                viewModel.verifyCode(viewModel.code.value)
            else withContext(Dispatchers.IO) { TransferRequestLoader(viewModel).invoke(this) }
            when (response) {
                is Success<*> -> viewModel.handleMoveResponse(response.value as TransferResponse)
                is ApiFailure -> {
                    viewModel.emitEvent(ErrorState2.NoError)
                    val msg = viewModel.errorMessageOf(response.error)
                    viewModel.showHttpError("move", response.httpCode, msg, RetryAction.BACK_TO_CODE, "Ввести код")
                }
                is ApiParseError -> {
                    viewModel.emitEvent(ErrorState2.NoError)
                    viewModel.showParseError("move", RetryAction.BACK_TO_CODE, "Ввести код")
                }
                else -> {
                    // Any other result is treated as a connection failure and is logged before the
                    // error is shown.
                    LogManager.logEvent(viewModel.app, "transfer", "move fail network", null)
                    viewModel.emitEvent(ErrorState2.NoError)
                    viewModel.showError(TransferErrorInfo("Ошибка соединения", "Не удалось подключиться к серверу. Проверьте интернет-соединение.", FailureKind.WIFI, retry = RetryAction.BACK_TO_CODE, retryTitle = "Попробовать снова"))
                }
            }
        } finally {
            // Runs after success, failure or an exception, so the code-loading flag is always
            // cleared.
            viewModel.codeLoading.value = false
        }
    }
}
