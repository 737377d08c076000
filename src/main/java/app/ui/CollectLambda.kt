/*
 * Forwards collection to the tunnel flow, which emits into the supplied collector.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector

internal class CollectLambda(
    private val tunnelFlow: TunnelFlow,
) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        tunnelFlow.emitInto(flowCollector)
    }
}
