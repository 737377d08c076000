/*
 * Confirms an email code through the repository, then either applies the successful response or
 * builds an error destination and navigates there. Each failure kind records its own tracking
 * event before its error is built. The submitting flag is reset in the finally block, so it is
 * also cleared when a call throws.
 */
package app.ui

import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.email.EmailLinkViewModel.Companion.buildApiError
import ru.telviren.android.email.EmailLinkViewModel.Companion.networkError
import ru.telviren.android.email.EmailLinkViewModel.Companion.serverError

/**
 * Confirms the email with [code], then handles the response or navigates to the matching error
 * screen. The submitting flag is cleared in every case.
 */
private suspend fun emailConfirmCoroutine(self: EmailLinkViewModel, code: String) {
    try {
        val res = self.repo.registerWithFlag(
            code, "", self.purpose, true
        )
        // Any result other than Success goes to the error branch below.
        if (res is ApiResult.Success) {
            self.applyConfirmResponse(res.value)
        } else {
            // The else arm catches every non-success result that is neither an API failure nor a
            // parse error, and treats it as a network error.
            val err = when (res) {
                is ApiResult.ApiFailure -> {
                    // The HTTP code is appended to the event name, so a 404 records
                    // email_confirm_fail_http404.
                    self.track("email_confirm_fail_http${res.code}")
                    buildApiError(self, res.code, res.error, ConfirmNavTarget.BACK_TO_CONFIRM, ConfigStore.getConfigValue("retry", "Попробовать снова"))
                }
                is ApiResult.ApiParseError -> { self.track("email_confirm_fail_parse"); serverError(null, ConfirmNavTarget.BACK_TO_CONFIRM, ConfigStore.getConfigValue("retry", "Попробовать снова")) }
                else -> { self.track("email_confirm_fail_network"); networkError(self, ConfirmNavTarget.BACK_TO_CONFIRM) }
            }
            // Navigation happens only on failure; success is handled entirely by
            // applyConfirmResponse.
            self.navigate(err, null)
        }
    } finally { self.setSubmitting(false) }
}
