/*
 * Builds the support report, parses it through the fragment, then runs CopyLogsAction with the
 * parsed result on the main thread.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDeviceInfoCoroutine(
    private val repo: LogFragment,
    private val appCtx: Context
) {
    suspend fun run() {
        val report = LogManager.buildSupportReport(appCtx)
        val parsed = repo.parseLog(report)

        // Report building and parsing run on the caller's dispatcher, and only the copy step
        // switches to Main.
        withContext(Dispatchers.Main) {
            CopyLogsAction(repo, parsed)()
        }
    }
}
