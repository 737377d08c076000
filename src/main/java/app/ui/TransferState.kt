package app.ui

import kotlinx.coroutines.CoroutineScope
import ru.telviren.android.api.models.TransferResponse
import ru.telviren.android.compose.TransferViewModel

/** The step the subscription transfer screen shows. */
abstract class TransferState

/** Entering the old device's ID (the first step). */
object TransferFailure : TransferState()

/** Entering the code the old device was sent. */
object TransferReset : TransferState()

/** The subscription was moved; it runs until [until]. */
data class TransferDone(val until: String) : TransferState()

/** An error is shown (EmptyHolder2). */
abstract class HolderBase : TransferState()

/** This device holds the subscription and is the one to move it from (DefaultDispatcher2). */
abstract class DispatcherBase : TransferState()

/** The picture of a transfer error. */
enum class FailureKind { WARNING, CLOCK, CLOCK_X, LOCK, SEAL, USER, WIFI }

/** What a transfer error's button does: nothing, back to the ID, a new code, back to the code. */
enum class RetryAction { NONE, EDIT_ID, REQUEST_NEW_CODE, BACK_TO_CODE }

/** A one-off signal from the transfer view model to its screen. */
sealed interface UiEvent

/** The transfer screen's signals: focus, keyboard, haptics, back and the ID copy. */
enum class ErrorState2 : UiEvent { FocusCode, HideKeyboard, Error, Warning, Success, Back, Copied, Notice, Completed, NoError }

/** The move request (/move_sub) with the old device's ID and the code. */
class TransferRequestLoader(private val viewModel: TransferViewModel) : suspend (CoroutineScope) -> ApiResult<TransferResponse> {
    override suspend fun invoke(scope: CoroutineScope): ApiResult<TransferResponse> =
        SessionStore.getInstance(viewModel.app).moveSubscription(viewModel.currentVendorId, viewModel.code.value)
}
