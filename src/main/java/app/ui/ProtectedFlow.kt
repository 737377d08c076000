/*
 * Flow with two modes. The no-argument constructor emits LifecycleEvent.START once. The other
 * constructor runs the source as a suspending block against a SafeFlowCollector that wraps the
 * caller's collector.
 */
package app.ui

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProtectedFlow : Flow<Any?> {
    private val mode: Int
    private val source: Any?

    constructor() {
        mode = 0
        source = LifecycleEvent.START
    }

    constructor(source: Any?) {
        mode = 1
        this.source = source
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> collector.emit(source)
            else -> {
                val safe = SafeFlowCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (source as suspend (FlowCollector<Any?>) -> Unit)(safe)
                } finally {
                    // Runs in finally, so release happens even when the block throws or is
                    // cancelled.
                    safe.releaseIntercepted()
                }
            }
        }
    }
}
