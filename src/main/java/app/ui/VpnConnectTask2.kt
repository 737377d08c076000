/*
 * Runs one connect attempt. Without notification permission, it only runs VpnNotificationCheck on
 * Main. Otherwise it updates the connecting state on Main, runs VpnActionCoroutine for at most 15
 * seconds, and hands the result to KeyRequestHandler on Main.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.telviren.android.viewmodel.VPNViewModel

suspend fun VpnConnectTask2(input: String, vm: VPNViewModel) {
    try {
        val context = vm.context
        val hasPermission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            androidx.core.content.ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS,
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            // Below Android 13, POST_NOTIFICATIONS is not a runtime grant, so the permission
            // counts as held.
            true
        }
        if (!hasPermission) {
            withContext(Dispatchers.Main) {
                VpnNotificationCheck(vm).run()
            }
        } else {
            withContext(Dispatchers.Main, ConnectingStateUpdater(vm, null) as suspend CoroutineScope.() -> Unit)

            // Yields null after 15000 ms, so KeyRequestHandler also receives null on a timeout.
            val result = withTimeoutOrNull(15000L) {
                VpnActionCoroutine(input, vm)()
            }

            withContext(Dispatchers.Main, KeyRequestHandler(result as ApiResult<*>?, vm, null) as suspend CoroutineScope.() -> Unit)
        }
    } catch (e: Exception) {
        // Any Exception along the way shows a connect-failed message; the finally block then
        // resets loading to false.
        withContext(Dispatchers.Main) {
            vm.showErrorMessage("Не удалось подключиться", "CONNECT_FAILED")
        }
    } finally {
        withContext(Dispatchers.Main) {
            vm.loading.value = false
        }
    }
}
