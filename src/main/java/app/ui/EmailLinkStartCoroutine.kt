/*
 * Starts the email-link flow for an address. It picks where the error screen's back button leads,
 * then calls the repository. A success goes to handleStartResponse, and each failure kind is
 * tracked and shown as its own error. Loading is switched off on every exit.
 */
package app.ui

import ru.telviren.android.api.models.EmailStartResponse
import ru.telviren.android.email.EmailLinkViewModel

    internal suspend fun emailLinkStart(viewModel: EmailLinkViewModel, email: String) {
        try {
            // Rate-limited while an earlier code is still valid: codeValidUntil 1000 and now 900
            // gives true, and a null expiry gives false.
            val isRateLimited = viewModel.codeValidUntil()?.let { it > viewModel.now() } == true
            // Action and label are chosen together: a still-valid code sends the user back to
            // enter it, otherwise to request a new one, with the given default labels if the
            // config has none.
            val onBackAction = if (isRateLimited) ConfirmNavTarget.BACK_TO_CODE else ConfirmNavTarget.SEND_CODE
            val onBackLabel = if (isRateLimited) {
                ConfigStore.getConfigValue("enter_code", "Ввести код")
            } else {
                ConfigStore.getConfigValue("email_button", "Получить код")
            }

            when (val result = viewModel.repo.fetchConfig(email, viewModel.purpose)) {
                is ApiResult.Success<*> -> {
                    // Each branch checks cancellation first, so a result arriving after
                    // cancellation changes no state and logs no event.
                    if (viewModel.isCancelled()) return@emailLinkStart
                    EmailLinkViewModel.handleStartResponse(viewModel, result.value as EmailStartResponse)
                }

                is ApiResult.ApiFailure -> {
                    if (viewModel.isCancelled()) return@emailLinkStart
                    // The event name carries the HTTP code, so 429 gives email_start_fail_http429.
                    viewModel.track("email_start_fail_http${result.code}")
                    viewModel.showError(
                        EmailLinkViewModel.buildApiError(
                            viewModel,
                            result.code,
                            result.error,
                            onBackAction,
                            onBackLabel
                        ),
                        null
                    )
                }

                is ApiResult.ApiParseError -> {
                    if (viewModel.isCancelled()) return@emailLinkStart
                    viewModel.track("email_start_fail_parse")
                    viewModel.showError(
                        EmailLinkViewModel.buildParseError(
                            code = null,
                            onBackAction = onBackAction,
                            onBackLabel = onBackLabel
                        ),
                        null
                    )
                }

                is ApiResult.ErrorResult -> {
                    if (viewModel.isCancelled()) return@emailLinkStart
                    viewModel.track("email_start_fail_network")
                    viewModel.showError(EmailLinkViewModel.networkError(viewModel, onBackAction), null)
                }
            }
        } finally {
            // Runs after the early returns and after exceptions too, so loading is switched off on
            // every path.
            viewModel.setLoading(false)
        }
    }
