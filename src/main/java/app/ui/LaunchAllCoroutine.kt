/*
 * Starts one background async PageFetchTask per item in the given scope, then waits for all of
 * them; the results keep the order of items.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class LaunchAllCoroutine(
    private val items: List<String>,
    private val source: ItemSink
) {
    public suspend fun run(coroutineScope: CoroutineScope): List<Any?> {
        return items
            .map { coroutineScope.async(
                AppDispatchers.background,
            block = PageFetchTask(source, it)) }
            .awaitAll()
        }
}
