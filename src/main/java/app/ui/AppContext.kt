package app.ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ru.telviren.android.Application
import ru.telviren.android.backend.Backend
import ru.telviren.android.model.TunnelManager

/**
 * Static access to the running Application: its tunnel manager, its backend once selected, and
 * its coroutine scope.
 */
object AppContext {
    @JvmStatic
    fun get(): Application = Application.get()

    @JvmStatic
    fun getTunnelManager(): TunnelManager = get().tunnelManager

    /** The backend, waiting for Application's backend selection to finish. */
    @JvmStatic
    suspend fun getBackend(): Backend {
        val application = get()
        application.job.await()
        return application.backend!!
    }

    @JvmStatic
    fun coroutineContext(): CoroutineContext = get().scope.coroutineContext

    @JvmStatic
    fun backgroundDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
