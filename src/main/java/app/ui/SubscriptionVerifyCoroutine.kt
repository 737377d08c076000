package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Checks the subscription with the server (the /main config's sub_active) and posts the result to
 * the view model's licenseStatus, which the home screen shows (HomeStateHandler, branch 1).
 */
class SubscriptionVerifyCoroutine(private val viewModel: VPNViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val status = when (val result = viewModel.fetchMainConfig()) {
            is ApiResult.Success -> if (result.response.main?.subActive == true) LicenseStatus.ACTIVE else LicenseStatus.EXPIRED
            else -> LicenseStatus.NETWORK_ERROR
        }
        withContext(Dispatchers.Main) {
            viewModel.subVtlessPending = false
            viewModel.licenseStatus.value = status
        }
    }
}
