/*
 * Wraps two suspending API calls, payment activation and push-token registration, and returns each
 * outcome as a sealed success or failure value instead of throwing. Both methods map the four
 * APIResult cases to these values, rethrow cancellation, and turn any other exception into a
 * failure. The API client comes lazily from the application singleton.
 */
package app.ui

import ru.telviren.android.Application
import ru.telviren.android.api.models.APIResult
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.service.ApiService
import kotlin.coroutines.cancellation.CancellationException

class ActivationService {

    /**
     * The API client is created on first use.
     */
    private val api: ApiService by lazy {
        ApiService.getInstance(Application.get())
    }

    suspend fun activate(number: String, device: String, app: String, referrer: String): ActivationData {
        return try {
            // A server error without a message falls back to a fixed text; network and parse
            // errors keep their own message.
            when (val result = api.activateModeSimple(number, device, app, referrer)) {
                is APIResult.Success -> ActivationSuccess(result.data)
                is APIResult.Error -> ActivationFailure(result.error.message ?: "Activation failed")
                is APIResult.NetworkError -> ActivationFailure(result.message)
                is APIResult.ParseError -> ActivationFailure(result.message)
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; the Exception catch below would
            // otherwise turn it into an ActivationFailure.
            throw e
        } catch (e: Exception) {
            // The message reads "null" when the exception carries none.
            ActivationFailure("Activation error: ${e.message}")
        }
    }

    suspend fun addPushToken(token: String): AddPushData {
        return try {
            // A success whose result field is null becomes code 0. Each failure case is logged
            // under "add_push" before being returned.
            when (val result = api.addPushToken(token)) {
                is APIResult.Success -> PushSuccess(result.data.result ?: 0)
                is APIResult.Error -> {
                    AnalyticsLogger.logNetworkError(null, "add_push", result.error.message)
                    PushFailure(result.error.message ?: "Failed to add push token")
                }
                is APIResult.NetworkError -> {
                    AnalyticsLogger.logNetworkError(null, "add_push", result.message)
                    PushFailure(result.message)
                }
                is APIResult.ParseError -> {
                    AnalyticsLogger.logNetworkError(null, "add_push", result.message)
                    PushFailure(result.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.message
            PushFailure("Add push error: ${e.message}")
        }
    }
}

/** What a payment activation gave: the server's reply, or why there is none. */
sealed class ActivationData
data class ActivationSuccess(val data: ActivationResponse) : ActivationData()
data class ActivationFailure(val message: String) : ActivationData()

/** What sending the push token gave: the server's result code, or why it failed. */
sealed class AddPushData
data class PushSuccess(val code: Int) : AddPushData()
data class PushFailure(val message: String) : AddPushData()
