/*
 * Collects one flow of a shared array into the merge scope, tagging each value with its index. The
 * shared counter lets the last collector to finish, even on failure, close the scope.
 */
package app.core

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow

private class ConcurrentFlowCollector(
    private val flows: Array<Flow<Any?>>,
    private val index: Int,
    private val remaining: AtomicInteger,
    private val collector: MergeScope,
) : SuspendAction {
    override suspend fun invoke() {
        try {
            flows[index].collect(IndexedCollector(collector, index))
        } finally {
            if (remaining.decrementAndGet() == 0) {
                // Закрывается после завершения последнего потока.
                collector.close(null)
            }
        }
    }
}
