/*
 * Collects parent.upstream through a ScopedFlowCollector built from a fresh ValueHolder, this
 * scope and transform.
 */
package app.ui

private suspend fun CoroutineScope.collectFlow(parent: FlowLauncher, transform: FlowCollector2) {
    val flowHandle = ValueHolder()
    parent.upstream.collect(ScopedFlowCollector(flowHandle, this, parent, transform))
}
