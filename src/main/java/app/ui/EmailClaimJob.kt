/*
 * Registers a subscription against an email token through the view model's repo and routes the
 * result. A success passes the claim response to handleClaimResponse. HTTP failures, parse errors
 * and every other result each emit ErrorState2.Error, record a tracking event and show an error
 * that navigates back to the subscriptions. lastAction is cleared at the end, whatever the
 * outcome.
 */
package app.ui

import ru.telviren.android.api.models.EmailSub
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.email.EmailLinkViewModel

class EmailClaimJob(
    private val viewModel: EmailLinkViewModel,
    private val token: String,
    private val email: String,
    private val subscription: EmailSub,
) {
    suspend fun run() {
        try {
            // A null subId is sent as an empty string.
            when (val apiResult = viewModel.repo.register(token, subscription.subId.orEmpty())) {
                is ApiResult.Success<*> -> EmailLinkViewModel.handleClaimResponse(viewModel, apiResult.value as EmailClaimResponse, subscription)
                is ApiResult.ApiFailure -> {
                    viewModel.emit(ErrorState2.Error)
                    // The HTTP code becomes part of the event name; for example, a 404 is tracked
                    // as email_claim_fail_http404.
                    viewModel.track("email_claim_fail_http${apiResult.code}")
                    viewModel.showError(
                        EmailLinkViewModel.buildApiError(
                            viewModel,
                            code = apiResult.code,
                            apiError = apiResult.error,
                            backNav = BackNav.BACK_TO_SUBS,
                            constructive = ConfigStore.getConfigValue("retry", "Попробовать снова"),
                        ),
                        null,
                    )
                }
                is ApiResult.ApiParseError -> {
                    viewModel.emit(ErrorState2.Error)
                    viewModel.track("email_claim_fail_parse")
                    viewModel.showError(
                        EmailLinkViewModel.serverError(
                            null,
                            BackNav.BACK_TO_SUBS,
                            ConfigStore.getConfigValue("retry", "Попробовать снова"),
                        ),
                        null,
                    )
                }
                else -> {
                    // Every remaining ApiResult case lands here and is treated as a network
                    // failure. Unlike the other two error branches, no retry label is passed.
                    viewModel.emit(ErrorState2.Error)
                    viewModel.track("email_claim_fail_network")
                    viewModel.showError(EmailLinkViewModel.networkError(viewModel, BackNav.BACK_TO_SUBS), null)
                }
            }
        } finally {
            // This runs even if a branch throws or the coroutine is cancelled, so lastAction never
            // stays set after the claim ends.
            viewModel.lastAction.value = null
        }
    }
}
