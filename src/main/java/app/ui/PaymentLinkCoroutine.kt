package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.models.TariffOption

/**
 * Starts a card payment for the given tariff. Every exit path, including the catch, runs its UI
 * handler on the main dispatcher.
 */
internal suspend fun SubscriptionFragment.paymentLink(option: TariffOption) {
    // Stays "unknown" only when the option has neither type nor id. Where both exist, type is
    // used.
    var analyticsPlanId = "unknown"

    try {
        // Checked before any work and again after the suspending activate call, because the
        // fragment can be detached while the request is in flight.
        if (!isAdded) {
            withContext(Dispatchers.Main) {
                LoadingResetCoroutine()
            }
            return
        }

        val appContext = requireContext()
        AppInitializer(appContext, 2).getDeviceId()
        // An empty papi value is treated the same as a missing one.
        val papi = vpnViewModel.optionsConfig.value?.depend?.papi?.takeIf { it.isNotEmpty() }
        if (papi == null) {
            option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
            AnalyticsLogger.logPlanChange(analyticsPlanId, "payment_url_empty")
            withContext(Dispatchers.Main) {
                PaymentUrlEmptyHandler()
            }
            return
        }

        // A null type is sent as an empty plan id.
        val planId = option.type.orEmpty()

        when (val activationResult = activationService.activate(papi, planId, "cloud:card", "c")) {
            is Success<ActivationResponse> -> {
                if (isAdded) {
                    val success = activationResult.data
                    // Only code 1 leads to payment navigation. Code 500 and unrecognised codes are
                    // also logged as network errors with the plan id.
                    when (success.result) {
                        1 -> {
                            withContext(Dispatchers.Main) { PaymentNavigationJob(success) }
                        }
                        2 -> {
                            withContext(Dispatchers.Main) { PaymentErrorHandler(success) }
                        }
                        500 -> {
                            AnalyticsLogger.logNetworkError(500, papi, success.message)
                            option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
                            AnalyticsLogger.logPlanChange(analyticsPlanId, "server_500")
                            withContext(Dispatchers.Main) { ActivationErrorReporter(success) }
                        }
                        else -> {
                            AnalyticsLogger.logNetworkError(success.result, papi, "unknown result code")
                            option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
                            AnalyticsLogger.logPlanChange(analyticsPlanId, "unknown_result_${success.result}")
                            withContext(Dispatchers.Main) { PaymentResultCoroutine(success) }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        NoFragmentHandler()
                    }
                }
            }
            is ErrorResult -> {
                if (isAdded) {
                    AnalyticsLogger.logNetworkError(null, papi, activationResult.message)
                    option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
                    AnalyticsLogger.logPlanChange(analyticsPlanId, "api_error")
                    withContext(Dispatchers.Main) {
                        PaymentStartAction()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        DetachedHandler()
                    }
                }
            }
        }
    } catch (error: Exception) {
        if (isAdded) {
            error.message
            withContext(Dispatchers.Main) {
                ErrorLogger()
            }
        } else {
            withContext(Dispatchers.Main) {
                DetachedErrorHandler()
            }
        }
    }
}
