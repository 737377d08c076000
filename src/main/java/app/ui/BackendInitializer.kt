package app.ui

import android.util.Log
import ru.telviren.android.Application

suspend fun BackendInitializer(application: Application) {
    try {
        application.backend = application.selectBackend()
        // Reached only if selectBackend returns without throwing; on a throw the job is
        // completed exceptionally below.
        application.job.complete(Unit)
    } catch (e: Throwable) {
        Log.e("BackendInitializer", Log.getStackTraceString(e))
        application.job.completeExceptionally(e)
    }
}
