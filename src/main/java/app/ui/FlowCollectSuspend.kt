/*
 * Delegates to source.collect with the supplied collector, suspending until it returns.
 */
package app.ui

class FlowCollectSuspend(
    private val source: PathFactory,
) : suspend (CoroutineScope3) -> Unit {
    override suspend fun invoke(collector: CoroutineScope3) {
        source.collect(collector)
    }
}
