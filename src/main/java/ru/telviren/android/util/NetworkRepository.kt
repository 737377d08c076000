/*
 * Wraps each ApiService call in a suspend method that turns the service's four-way APIResult into
 * a result type for that call, holding either a payload or an error string. Every method follows
 * the same path: call the service, match Success, Error, NetworkError or ParseError, and build the
 * matching Success or Error. Any Exception thrown on the way is caught and reported as an Error
 * whose text starts with a prefix for that call. The only shared state is the lazily created
 * service, so callers need no setup order beyond calling from a coroutine.
 */
package ru.telviren.android.util

import kotlinx.serialization.json.Json
import ru.telviren.android.Application
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.api.models.APIResult
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.models.AddPushApiResult
import ru.telviren.android.api.models.AddPushResponse
import ru.telviren.android.api.models.CancelServiceApiResult
import ru.telviren.android.api.models.CancelServiceResponse
import ru.telviren.android.api.models.CheckUpdateApiResult
import ru.telviren.android.api.models.PaymentApiResult
import ru.telviren.android.api.models.PaymentHistoryApiResult
import ru.telviren.android.api.models.PaymentHistoryResponse
import ru.telviren.android.api.models.UpdateCheckResponse
import ru.telviren.android.api.service.ApiService

class NetworkRepository {
    /**
     * Built on first access rather than at construction, so Application.get() must already return
     * the running application when one of the methods below first runs; the default lazy mode
     * synchronizes that first creation across threads.
     */
    private val apiService: ApiService by lazy { ApiService.getInstance(Application.get()) }

    suspend fun sendMainRequest(token: String): MainApiResult {
        return try {
            when (val result = apiService.getMainConfig()) {
                is APIResult.Success<APIResponse> -> {
                    // The success payload is re-encoded to a JSON string with its generated
                    // serializer, so MainApiResult.Success carries text rather than an APIResponse
                    // object.
                    val json = Json.encodeToString(APIResponse.serializer(), result.data)
                    MainApiResult.Success(json)
                }
                is APIResult.Error -> {
                    // Server-side errors use the error's message when it is non-null and otherwise
                    // this fixed fallback; network and parse failures below already carry a
                    // message string and pass it through unchanged.
                    MainApiResult.Error(result.error.message ?: "Main request failed")
                }
                is APIResult.NetworkError -> {
                    MainApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    MainApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            // Exceptions escaping the service call also become an Error, so this method does not
            // throw an Exception to its caller; the text reads, for example, "Main request error:
            // timeout", or "Main request error: null" when the exception has no message.
            MainApiResult.Error("Main request error: ${e.message}")
        }
    }

    suspend fun activateMode(
        token: String,
        code: String,
        deviceId: String = "c"
    ): PaymentApiResult {
        return try {
            // Token, code and deviceId are forwarded unchanged, and a successful
            // ActivationResponse is returned whole inside PaymentApiResult.Success.
            when (val result = apiService.activateMode(token, code, deviceId)) {
                is APIResult.Success<ActivationResponse> -> {
                    PaymentApiResult.Success(result.data)
                }
                is APIResult.Error -> {
                    PaymentApiResult.Error(result.error.message ?: "Activation failed")
                }
                is APIResult.NetworkError -> {
                    PaymentApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    PaymentApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            PaymentApiResult.Error("Activation error: ${e.message}")
        }
    }

    suspend fun activateModeSimple(
        token: String,
        deviceId: String,
        mode: String = "cloud:card",
        id: String = "c"
    ): PaymentApiResult {
        return try {
            // Same mapping as activateMode, but the service call takes a device id, a mode and an
            // id instead of a code; the default values apply only when callers omit those
            // arguments.
            when (val result = apiService.activateModeSimple(token, deviceId, mode, id)) {
                is APIResult.Success<ActivationResponse> -> {
                    PaymentApiResult.Success(result.data)
                }
                is APIResult.Error -> {
                    PaymentApiResult.Error(result.error.message ?: "Activation failed")
                }
                is APIResult.NetworkError -> {
                    PaymentApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    PaymentApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            PaymentApiResult.Error("Activation error: ${e.message}")
        }
    }

    suspend fun cancelService(): CancelServiceApiResult {
        return try {
            when (val result = apiService.cancelService()) {
                is APIResult.Success<CancelServiceResponse> -> {
                    // A null result field in the response is reported as 0, so Success always
                    // carries a non-null Int.
                    CancelServiceApiResult.Success(result.data.result ?: 0)
                }
                is APIResult.Error -> {
                    CancelServiceApiResult.Error(result.error.message ?: "Cancellation failed")
                }
                is APIResult.NetworkError -> {
                    CancelServiceApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    CancelServiceApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            CancelServiceApiResult.Error("Cancel error: ${e.message}")
        }
    }

    suspend fun checkForUpdates(versionCode: Int): CheckUpdateApiResult {
        return try {
            // The version code is passed through as given, and the whole UpdateCheckResponse is
            // handed back for the caller to interpret.
            when (val result = apiService.checkForUpdates(versionCode)) {
                is APIResult.Success<UpdateCheckResponse> -> {
                    CheckUpdateApiResult.Success(result.data)
                }
                is APIResult.Error -> {
                    CheckUpdateApiResult.Error(result.error.message ?: "Failed to check updates")
                }
                is APIResult.NetworkError -> {
                    CheckUpdateApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    CheckUpdateApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            CheckUpdateApiResult.Error("Update check error: ${e.message}")
        }
    }

    suspend fun getPaymentHistory(): PaymentHistoryApiResult {
        return try {
            when (val result = apiService.getPaymentHistory()) {
                is APIResult.Success<PaymentHistoryResponse> -> {
                    // A null payments list becomes an empty list, so callers need no null check,
                    // but they cannot tell a missing list from an empty one.
                    val payments = result.data.payments ?: emptyList()
                    PaymentHistoryApiResult.Success(payments)
                }
                is APIResult.Error -> {
                    PaymentHistoryApiResult.Error(result.error.message ?: "Failed to fetch history")
                }
                is APIResult.NetworkError -> {
                    PaymentHistoryApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    PaymentHistoryApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            PaymentHistoryApiResult.Error("History error: ${e.message}")
        }
    }

    suspend fun sendAddPushRequest(
        token: String,
        deviceId: String
    ): AddPushApiResult {
        return try {
            // The service call receives only deviceId, and a null result field becomes 0, as in
            // cancelService.
            when (val result = apiService.addPushToken(deviceId)) {
                is APIResult.Success<AddPushResponse> -> {
                    AddPushApiResult.Success(result.data.result ?: 0)
                }
                is APIResult.Error -> {
                    AddPushApiResult.Error(result.error.message ?: "Failed to add push token")
                }
                is APIResult.NetworkError -> {
                    AddPushApiResult.Error(result.message)
                }
                is APIResult.ParseError -> {
                    AddPushApiResult.Error(result.message)
                }
            }
        } catch (e: Exception) {
            AddPushApiResult.Error("Add push error: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "NetworkRepository"
    }
}
