package app.ui

import kotlinx.coroutines.CoroutineScope

class ServerStateCollector(private val navigator: MainNavigator) {

    /**
     * Suspends while the routing flow keeps emitting and hands each value to ServerStateHandler.
     */
    suspend fun CoroutineScope.collectState() {
        MainActivity.Companion.buildRoutingFlow().collect(ServerStateHandler(this, navigator))
    }
}
