/*
 * Wraps a source flow so each collect call feeds it through a new Counter and CountingCollector
 * with a count of 1; mode 0 passes flag 0, and every other mode passes 1.
 */
package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BufferedFlow(
    private val source: Flow<Any?>,
    private val mode: Int,
) : Flow<Any?> {
    private val count = 1

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val counter = Counter()
                source.collect(CountingCollector(counter, count, collector, 0))
            }
            else -> {
                val counter = Counter()
                try {
                    source.collect(CountingCollector(counter, count, collector, 1))
                } catch (e: FlowAbortException) {
                    // Only the abort raised for this collector ends the flow quietly.
                    if (e.collector !== collector) {
                        // An abort raised for another collector is not this flow's to swallow, so
                        // it keeps propagating upward.
                        throw e
                    }
                }
            }
        }
    }
}
