package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.viewmodel.VPNViewModel

suspend fun VpnConnectTask2(input: String, vm: VPNViewModel) {
    try {
        val context = vm.context
        // The notification permission exists only from API 33, so earlier versions count it as
        // granted.
        val hasPermission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ContextColors.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS,
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
        if (!hasPermission) {
            withContext(Dispatchers.Main) {
                VpnNotificationCheck(vm)
            }
        } else {
            withContext(Dispatchers.Main) {
                StartConnection(vm)
            }

            // Gives up after 15 s. A timeout yields null, which is passed on to KeyRequestHandler.
            val result = withTimeoutOrNull(15000L) {
                VpnActionCoroutine(input, vm)
            }

            withContext(Dispatchers.Main) {
                KeyRequestHandler(result as ApiResult?, vm)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            HandleConnectFailure(vm)
        }
    } finally {
        // Runs on every path, including the permission branch and failures.
        withContext(Dispatchers.Main) {
            ResetConnectState(vm)
        }
    }
}
