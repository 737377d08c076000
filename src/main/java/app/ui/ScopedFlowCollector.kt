package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// For each value, cancels the previously launched job, waits for it, then launches a new one
// undispatched and keeps it in the holder.
private class ScopedFlowCollector(
    private val previousJob: DataHolder,
    private val scope: CoroutineScope,
    private val transformer: FlowLauncher,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Cancel the previous job and wait for it to finish.
        (previousJob.value as Job?)?.apply {
            cancel(ChildCancellationException("Child of the scoped flow was cancelled"))
            // Joining first means two jobs from this collector never run at once.
            join()
        }
        // UNDISPATCHED runs the block in the caller until its first suspension, before emit
        // returns.
        previousJob.value = scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = InvokeActionCoroutine(transformer, downstream, value, null),
        )
    }
}
