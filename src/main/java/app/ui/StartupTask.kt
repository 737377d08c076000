package app.ui

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Application's start-up housekeeping (id 2): support-log files past their age or the size budget
 * are removed before the first new entry is written.
 */
class StartupTask(private val id: Int, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            LogManager.deleteOldLogs(File(AppContext.get().filesDir, "support_logs"))
        }
    }
}
