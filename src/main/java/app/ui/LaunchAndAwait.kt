/*
 * Runs the block as a TaskContinuation on the dispatcher from MainDispatcher.instance and suspends
 * until it completes.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun launchAndAwait(scope: CoroutineScope, block: LoaderContext, options: ValueBox) {
    val deferred = scope.async<Unit>(
        (MainDispatcher.instance as ViewOwner).dispatcher,
        block = TaskContinuation(null, block, options),
    )
    // await rethrows any failure of the task.
    deferred.await()
}
