/*
 * Resumes a continuation from a scheduled task: run() unwraps the continuation as a
 * DispatchedContinuation, installs its thread context, and turns the state from takeState() into a
 * Result. That Result is a failure carrying the extracted exception, a cancellation failure when
 * the job is already inactive, or the unboxed value. Subclasses supply the continuation, the state
 * and the cancellation hook. The thread context is restored in a finally block, and any throwable
 * escaping this path is reported through handleFatalException instead of leaving run().
 */
package app.ui

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * A scheduled task that resumes [getContinuation] with the state taken by [takeState].
 */
abstract class DispatchedTask<T>(
        @JvmField var dispatchMode: Int
) : SchedulerTask(0L, TaskContexts.NON_BLOCKING) {

    /**
     * The continuation this task resumes.
     */
    abstract fun getContinuation(): Continuation<Any?>

    open fun extractException(stateObj: Any?): Throwable? {
        // Only CompletedExceptionally states carry an exception; any other state, including null,
        // yields null and is treated as a success value.
        return (stateObj as? CompletedExceptionally)?.cause
    }

    /**
     * The cast is unchecked, so a mismatched state is not caught here and fails only where the
     * value is later used as T.
     */
    @Suppress("PropertyName", "UNCHECKED_CAST")
    open fun unboxResult(stateObj: Any?): T = stateObj as T

    /**
     * Called with the taken state when the job was cancelled before the continuation resumed.
     */
    abstract fun handleCancelled(takenState: Any?, cause: CancellationException?)

    /**
     * Takes the state the continuation is resumed with.
     */
    abstract fun takeState(): Any?

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        if (exception != null && finallyException != null) {
            // When both failed, the second failure is kept as suppressed on the primary one so
            // neither is lost.
            BackPressHelper.addSuppressed(exception, finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                cause!!
        )
        CoroutineLauncher.handleException(getContinuation().context, reason)
    }

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = getContinuation() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val oldValue = ErrorMessages.updateThreadContext(context, delegate.countOrElement)
            // With no thread elements in the context, no undispatched completion is looked up and
            // the finally block always restores.
            val undispatchedCompletion = if (oldValue !== ErrorMessages.NO_THREAD_ELEMENTS) {
                ErrorMessages.updateUndispatchedCompletion(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val continuationContext = continuation.context
                val state = takeState()
                val exception = extractException(state)
                // The job is consulted only when the state is not already a failure and the mode
                // is cancellable, so an existing exception always wins over cancellation.
                val job = if (exception == null && BackPressHelper.isCancellableMode(dispatchMode)) continuationContext[Job] else null
                val result: Result<T> = if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    handleCancelled(state, cause)
                    Result.failure(cause)
                } else {
                    if (exception != null) Result.failure(exception) else Result.success(unboxResult(state))
                }
                continuation.resumeWith(result)
            } finally {
                // The old thread context is restored unless an undispatched completion exists and
                // reports that it must not be cleared yet.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ErrorMessages.restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        }
        val finallyException = runCatching { taskContext.javaClass }.exceptionOrNull()
        handleFatalException(fatalException, finallyException)
    }
}
