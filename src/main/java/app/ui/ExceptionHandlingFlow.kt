/*
 * Wraps an upstream flow in one of two behaviors chosen by variant. With 0, an upstream failure is
 * caught and handed to action together with the collector; any other value forwards items through
 * a TransformingCollector.
 */
package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExceptionHandlingFlow(
    private val upstream: Flow<Any?>,
    private val action: Any,
    private val variant: Int
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (variant) {
            0 -> AppContext.catchImpl(
                upstream,
                collector
            )?.also { cause ->
                val handler = action as suspend (FlowCollector<Any?>, Throwable) -> Unit
                handler(collector, cause)
            }
            else -> upstream.collect(TransformingCollector(2, collector, action as FlowTransform))
        }
    }
}
