/*
 * Runs LogShipper's periodic check once; any Throwable it throws stops here.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

internal class SafeInvokeJob {
    suspend fun CoroutineScope.run() {
        try {
            LogShipper.runPeriodicCheck()
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
    }
}
