/*
 * Cancels a child continuation when the job it is attached to is cancelled, using the cause the
 * continuation derives from that job; the suppression permits kotlinx.coroutines internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.JobCancellingNode
import kotlinx.coroutines.internal.DispatchedContinuation

private class ContinuationCancelHandler(
    private val child: CancellableContinuationImpl<*>,
) : JobCancellingNode() {
    override fun invoke(cause: Throwable?) {
        val parent = job
        val rejectedCause = child.getContinuationCancellationCause(parent)
        // A reusable continuation may keep the cancellation until it is claimed again.
        if (child.isReusable()) {
            val delegate = child.delegate as DispatchedContinuation<*>
            // When postponement succeeds, the cancellation is left with the dispatched
            // continuation, so both cancel and detach are skipped.
            if (delegate.postponeCancellation(rejectedCause)) {
                return
            }
        }
        child.cancel(rejectedCause)
        if (!child.isReusable()) {
            child.detachChild()
        }
    }
}
