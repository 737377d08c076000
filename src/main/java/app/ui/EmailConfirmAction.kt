/*
 * Submits the email and code through the model's repository and routes the result. Success goes to
 * applyConfirmResponse. HTTP failures, parse errors and all other results each send their own
 * track event and show an error effect whose action leads back to code entry. The submitting flag
 * is cleared in finally, so it is reset even when a call throws.
 */
package app.ui

import app.ui.ApiResult.ApiFailure
import app.ui.ApiResult.ApiParseError
import app.ui.ApiResult.Success
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.email.EmailLinkViewModel

class EmailConfirmAction(
    private val model: EmailLinkViewModel,
    private val email: String,
    private val code: String,
) {
    suspend fun run() {
        try {
            when (val response = model.repo.registerWithFlag(email, code, model.purpose, false)) {
                is Success<*> -> {
                    model.applyConfirmResponse(response.value as EmailConfirmResponse)
                }
                is ApiFailure -> {
                    // The HTTP code becomes part of the event name, so a code of 429 yields
                    // "email_confirm_fail_http429".
                    model.track("email_confirm_fail_http${response.code}")
                    model.showEffect(
                        EmailLinkViewModel.buildApiError(
                            model,
                            response.code,
                            response.error,
                            ConfirmNavTarget.BACK_TO_CODE,
                            ConfigStore.getConfigValue("enter_code", "Ввести код"),
                        ),
                        null,
                    )
                }
                is ApiParseError -> {
                    model.track("email_confirm_fail_parse")
                    model.showEffect(
                        EmailLinkViewModel.serverError(
                            null,
                            ConfirmNavTarget.BACK_TO_CODE,
                            ConfigStore.getConfigValue("enter_code", "Ввести код"),
                        ),
                        null,
                    )
                }
                else -> {
                    // This branch catches every result that is neither Success, ApiFailure nor
                    // ApiParseError and reports it as a network failure.
                    model.track("email_confirm_fail_network")
                    model.showEffect(
                        EmailLinkViewModel.networkError(model, ConfirmNavTarget.BACK_TO_CODE),
                        null,
                    )
                }
            }
        } finally {
            model.setSubmitting(false)
        }
    }
}
