package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts the check asynchronously, requests a recheck and waits at most 20 seconds for the result.
 * The check is cancelled on timeout; returns true only if it finished with true.
 */
internal suspend fun timeoutCheckCoroutine(scope: CoroutineScope, owner: MainNavigator): Boolean {
    val checkTask = scope.async { MainConfigFetch().run() }
    // The recheck is requested after the check has started, so both run together.
    owner.viewModel.requestRecheck(true)
    val result = withTimeoutOrNull(20_000) { checkTask.await() }
    // This stops an unfinished check from running on after its result is dropped.
    if (result == null) checkTask.cancel()
    // A timeout (null) and a false result both return false.
    return result == true
}
