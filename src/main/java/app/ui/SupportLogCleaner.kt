/*
 * Deletes the stored support logs, then rebuilds the support report and passes its parsed messages
 * to the LogFragment.
 */
package app.ui

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SupportLogCleaner(
  private val context: Context,
  private val state: LogFragment,
) {
  suspend fun clean() {
    // Any failure while deleting is swallowed, so the report is still rebuilt.
    runCatching {
      val appContext = context.applicationContext
      // Waits at most 3 seconds for an empty task on LogManager.executor. A timeout is ignored and
      // the deletion goes ahead.
      runCatching { LogManager.executor.submit {}.get(3, TimeUnit.SECONDS) }
      File(appContext.filesDir, "support_logs").listFiles()?.forEach { it.delete() }
      File(appContext.getExternalFilesDir(null), "telviren_support_log.txt").delete()
      LogManager.logEvent(appContext, "log_cleared", null, null)
    }
    val text = LogManager.buildSupportReport(context)
    val messages = state.parseLog(text)
    // clear is called on the main dispatcher.
    withContext(Dispatchers.Main) { state.clear(messages) }
  }
}
