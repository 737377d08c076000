package app.ui

import kotlinx.coroutines.withContext

class ScopedResourceRunner(
    val scope: ResponseBody,
    val source: ApiClient,
    val resource: ItemSink,
    val handler: TaskQueue,
) {
    // Runs the task while holding the lock, releasing it on every path.
    suspend fun runScoped(): DecodedImage {
        // Acquired before the try, so a failed acquire never reaches the release in finally.
        resource.acquire()
        return try {
            withContext(DispatcherProvider, InterruptibleBlock(ScopedTask(this, 6), null))
        } finally {
            resource.release()
        }
    }

}
