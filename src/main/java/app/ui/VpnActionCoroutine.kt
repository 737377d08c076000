package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

class VpnActionCoroutine(
    private val input: String,
    private val viewModel: VPNViewModel,
) {
    /**
     * The key is fetched through the view model's API client and the result is returned unchanged.
     */
    suspend operator fun invoke(): Any? = viewModel.apiClient.fetchKey(input)
}
