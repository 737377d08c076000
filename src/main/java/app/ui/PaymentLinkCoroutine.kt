/*
 * Starts a payment for a chosen tariff from a SubscriptionFragment. It reads a value from the view
 * model's options config and passes it, with the plan's type, to listeners.activate. The outcome
 * goes to UI work run on the main dispatcher: a coroutine body for navigation, error reporting or
 * the payment start action, or an inline error plus a loading reset. isAdded is checked before any
 * UI step, so a detached fragment only gets its loading state reset. Several failure branches also
 * log analytics with a plan id and a reason code.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.ActivationResponse
import ru.telviren.android.api.models.TariffOption
import ru.telviren.android.util.DeviceUUIDGenerator

internal suspend fun SubscriptionFragment.paymentLink(option: TariffOption) {
    // Stays "unknown" unless a branch fills it from option.type, falling back to option.id.
    var analyticsPlanId = "unknown"

    try {
        // Checked before requireContext, which throws on a detached fragment; in that case only
        // the loading state is reset.
        if (!isAdded) {
            withContext(Dispatchers.Main, suspendBlock(LoadingResetCoroutine(this@paymentLink, null)))
            return
        }

        val appContext = requireContext()
        DeviceUUIDGenerator(appContext).getDeviceUUID()
        // takeIf treats an empty string as missing, so both null and "" lead to the
        // payment_url_empty branch.
        val papi = vpnViewModel.optionsConfig.value?.depend?.papi?.takeIf { it.isNotEmpty() }
        if (papi == null) {
            // The let returns Unit, so when type is set the elvis never reaches id; id is used
            // only when type is null, and if both are null the value stays "unknown".
            option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
            AnalyticsLogger.logPlanChange(analyticsPlanId, "payment_url_empty")
            withContext(Dispatchers.Main) {
                showError("payment_url_empty", "Оплата сейчас недоступна. Попробуйте позже.")
                setLoading(false)
            }
            return
        }

        // A null type becomes an empty plan id and the call still goes ahead, unlike the analytics
        // id, which falls back to option.id.
        val planId = option.type.orEmpty()

        // The when covers ActivationSuccess and ActivationFailure, and each branch re-checks
        // isAdded because the fragment may have detached by the time activate returns.
        when (val activationResult = listeners.activate(papi, planId, "cloud:card", "c")) {
            is ActivationSuccess -> {
                if (isAdded) {
                    val success = activationResult.data
                    // result 1 goes on to navigation, and 2 shows an error carrying the server
                    // message. 500 and every other code are logged as network errors and handed to
                    // their own reporter bodies.
                    when (success.result) {
                        1 -> {
                            withContext(Dispatchers.Main, suspendBlock(PaymentNavigationJob(this@paymentLink, success, null)))
                        }
                        2 -> {
                            withContext(Dispatchers.Main) {
                                showError("result_2", "Не удалось начать оплату.", null, success.message)
                                setLoading(false)
                            }
                        }
                        500 -> {
                            AnalyticsLogger.logNetworkError(500, papi, success.message)
                            option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
                            AnalyticsLogger.logPlanChange(analyticsPlanId, "server_500")
                            withContext(Dispatchers.Main, suspendBlock(ActivationErrorReporter(this@paymentLink, success, null)))
                        }
                        else -> {
                            AnalyticsLogger.logNetworkError(success.result, papi, "unknown result code")
                            option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
                            // The raw code goes into the reason string; for example, result 403
                            // logs "unknown_result_403".
                            AnalyticsLogger.logPlanChange(analyticsPlanId, "unknown_result_${success.result}")
                            withContext(Dispatchers.Main, suspendBlock(PaymentResultCoroutine(this@paymentLink, success, null)))
                        }
                    }
                } else {
                    withContext(Dispatchers.Main, suspendBlock(LoadingResetCoroutine(this@paymentLink, null)))
                }
            }
            is ActivationFailure -> {
                if (isAdded) {
                    // A failed call has no status code, so null is logged with the failure
                    // message.
                    AnalyticsLogger.logNetworkError(null, papi, activationResult.message)
                    option.type?.let { analyticsPlanId = it } ?: option.id?.let { analyticsPlanId = it }
                    AnalyticsLogger.logPlanChange(analyticsPlanId, "api_error")
                    withContext(Dispatchers.Main, suspendBlock(PaymentStartAction(this@paymentLink, null)))
                } else {
                    withContext(Dispatchers.Main, suspendBlock(LoadingResetCoroutine(this@paymentLink, null)))
                }
            }
        }
    } catch (error: Exception) {
        // Any Exception thrown above, including from activate, lands here. An attached fragment
        // gets the PaymentStartAction body and a detached one gets only a loading reset.
        if (isAdded) {
            error.message
            withContext(Dispatchers.Main, suspendBlock(PaymentStartAction(this@paymentLink, null)))
        } else {
            withContext(Dispatchers.Main, suspendBlock(LoadingResetCoroutine(this@paymentLink, null)))
        }
    }
}

/** A Java coroutine body (a SuspendLambda over a scope) as the block withContext runs. */
@Suppress("UNCHECKED_CAST")
internal fun suspendBlock(lambda: Any): suspend CoroutineScope.() -> Unit =
    lambda as suspend CoroutineScope.() -> Unit
