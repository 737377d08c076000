package app.ui

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ServerStateCollector(private val navigator: MainNavigator) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends while the activity's lifecycle keeps emitting and hands each state to ServerStateHandler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        navigator.activity.lifecycle.currentStateFlow.collect(ServerStateHandler(scope, navigator))
    }
}

/** Keeps the navigator's resumed flag in step with the activity and applies the config on each resume. */
class ServerStateHandler(private val scope: CoroutineScope, private val navigator: MainNavigator) : FlowCollector<Lifecycle.State> {
    override suspend fun emit(value: Lifecycle.State) {
        navigator.updateUi()
        if (navigator.resumed && ConfigHolder.config != null) navigator.applyConfig()
    }
}
