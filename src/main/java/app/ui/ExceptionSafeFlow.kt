/*
 * Wraps a flow so that an action runs after collection ends. If upstream throws, the action gets
 * the error through the launcher helper and the error is then rethrown. If upstream completes
 * normally, the action gets null through a wrapping collector, which is released even if the
 * action throws.
 */
package app.ui

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExceptionSafeFlow(
    val upstream: Flow<Any?>,
    val action: suspend FlowCollector<Any?>.(Throwable?) -> Unit
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            this.upstream.collect(collector)
        }
        catch (t: Throwable) {
            val watch = AbortSignal(t)
            CoroutineLauncher.invokeSafely(watch, this.action, t)
            throw t
        }
        val watch = SafeFlowCollector(collector, coroutineContext)
        try {
            this.action.invoke(watch, null)
        } finally {
            watch.releaseIntercepted()
        }
    }
}
