/*
 * Collects the owner's state flow into the upstream collector through a MappingFlowCollector,
 * built from a zeroed AnswerFlag, a FlowCollectorAdapter, and a MigrationStep seeded with the
 * current state. Before collecting, it emits an ErrorState event when the current state is not a
 * DataState.
 */
package app.ui

private class StateCollectCoroutine(
    private val owner: DataMigration
) : suspend (FlowCollector2) -> Unit {

    override suspend fun invoke(upstream: FlowCollector2) {
        val previousState = owner.state.value
        if (previousState !is DataState) {
            owner.events.tryEmit(ErrorState(previousState))
        }
        val flow2 = MigrationStep(previousState, null)
        // A collector that has already failed rethrows its error instead of collecting
        if (upstream is ErrorWrapper) throw upstream.error
        val flow1 = FlowCollectorAdapter(upstream, 4)
        val flag = AnswerFlag(0)
        val onceFlow = MappingFlowCollector(flag, flow1, flow2)
        owner.state.collect(onceFlow)
    }
}
