/*
 * Runs block in a fresh WhenStateContext while a StateLock links that context's queue to the
 * owner's lifecycle state and the caller's Job, which must exist; the lock finishes however block
 * ends.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class WhenStateRunner(
    private val lockOwner: Lifecycle2,
    private val stateKey: LifecycleState,
    private val block: suspend CoroutineScope.() -> Any?,
) {
    suspend fun CoroutineScope.run(): Any? {
        val parentJob = coroutineContext[Job]
            ?: error("when[State] methods should have a parent job")
        val gate = WhenStateContext()
        val lock = StateLock(lockOwner, stateKey, gate.queue, parentJob)
        try {
            return withContext(gate, block)
        } finally {
            lock.finish()
        }
    }
}
