package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuspendRefreshTask(private val owner: HomeFragment) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // The work runs on the IO dispatcher, off the caller's thread.
            app.ui.DeleteAllTunnelsCoroutine()
        }
    }
}
