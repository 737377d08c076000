package app.ui

class ActivationService {

    /**
     * VpnApi is created on first use.
     */
    private val api: VpnApi by lazy {
        VpnApi()
    }

    /**
     * Every outcome, including a thrown exception, becomes ActivationSuccess or ActivationFailure.
     */
    suspend fun activate(number: String, device: String, app: String, referrer: String): ActivationData {
        return try {
            when (val result = api.requestPayment(number, device, app, referrer)) {
                is Success -> ActivationSuccess(result.data)
                is ApiFailure -> ActivationFailure(result.error.message ?: "Activation failed")
                is ErrorResult -> ActivationFailure(result.message)
                is ApiParseError -> ActivationFailure(result.message)
            }
        } catch (e: Exception) {
            ActivationFailure("Activation error: ${e.message}")
        }
    }

    suspend fun addPushToken(token: String): AddPushData {
        return try {
            when (val result = api.registerPush(token)) {
                is Success -> PushSuccess(result.data.result ?: 0)
                is ApiFailure -> {
                    // Each failure branch is logged under "add_push"; thrown exceptions are not
                    // logged.
                    AnalyticsLogger.logNetworkErrorDefaults("add_push", e = null, message = result.error.message)
                    PushFailure(result.error.message ?: "Failed to add push token")
                }
                is ErrorResult -> {
                    AnalyticsLogger.logNetworkErrorDefaults("add_push", e = null, message = result.message)
                    PushFailure(result.message)
                }
                is ApiParseError -> {
                    AnalyticsLogger.logNetworkErrorDefaults("add_push", e = null, message = result.message)
                    PushFailure(result.message)
                }
            }
        } catch (e: Exception) {
            e.message
            PushFailure("Add push error: ${e.message}")
        }
    }
}
