/*
 * Sets up a combined collection over two flows, the settings data store and a routing flow wrapped
 * with exception handling tied to the fragment. A combine transform and a collector bound to the
 * fragment are handed together to a parallel-await coroutine, which is then started undispatched
 * in a child scope built on this call's continuation.
 */
package app.ui

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import ru.telviren.android.Application

internal class InitDataCoroutine(
    private val owner: SettingsFragment,
) {
    suspend fun run() {
        val enableKernelModule = SettingKeys.enableKernelModule
        val application = Application.instance
        val dataFlow = ErrorMessages.instance().dataStore.data
        val mainDispatcherFlow = DataFlowLambda(dataFlow, 5)
        val routingFlow = SettingKeys.buildRoutingFlow()
        val excludeApps = ExceptionHandlingFlow(routingFlow, owner, 1)
        val dataJson = CombineValuesLambda(3, null)
        val setStatusBarColor = VpnModeCollector(owner, 0)
        val combined = ParallelAwaitCoroutine(
            arrayOf(mainDispatcherFlow, excludeApps),
            FlowTransformOperator(dataJson, null, 1),
            setStatusBarColor,
            null,
        )
        // Runs the combined block in a child scope bound to this call's continuation.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val scope = ChildScopeCoroutine(continuation.context, continuation)
            // Starting undispatched runs the block on the current thread up to its first
            // suspension; its return value, either a result or the suspended marker, decides
            // whether this call returns at once or suspends.
            CoroutineStarts.startUndispatched(scope, scope, combined)
        }
    }
}
