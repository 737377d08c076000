/*
 * Suspends while DeleteAllTunnelsCoroutine is constructed on the IO dispatcher, then resumes in
 * the caller's context.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuspendRefreshTask(private val owner: TunnelListFragment) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            app.ui.DeleteAllTunnelsCoroutine()
        }
    }
}
