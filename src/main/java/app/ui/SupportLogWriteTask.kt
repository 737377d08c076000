package app.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Writes the exported logs to a file, then hands the file (or null on failure) to
 * [ShareLogsTask] on the main thread.
 */
internal class SupportLogWriteTask(
    private val appContext: Context,
    private val supportLogSource: LogFragment
) {

    suspend fun run() {
        val ctx = appContext
        // Any Throwable while writing yields a null file instead of propagating, so ShareLogsTask
        // still runs and receives null.
        val file: File? = try {
            File(ctx.getExternalFilesDir(null), "telviren_support_log.txt").also {
                FileUtils.writeText(it, LogManager.exportLogs(ctx))
            }
        } catch (e: Throwable) {
            null
        }
        // The share step always runs on the main thread, whether or not the write succeeded.
        withContext(Dispatchers.Main) { ShareLogsTask(supportLogSource, file, null).invoke(this, null) }
    }
}
