/*
 * Continuation wrapper that saves a coroutine context and thread-context value in a per-thread
 * slot and restores them when resumed. The constructor adds ThreadContextKey to the context if it
 * is absent. When the continuation's JobKey entry is not a CoroutineDispatcher2, it also records
 * the current thread-context value via setThreadLocal. resumeWith first restores and clears any
 * saved pair, then installs the delegate's thread context and resumes the delegate. In a finally
 * block it restores the previous context unless another holder takes that job over.
 */
package app.ui;

import kotlin.coroutines.Continuation;

public final class CoroutineScopeHolder extends ContinuationBase {
    public final ThreadLocal threadLocal;
    /**
     * Becomes true on the first setThreadLocal call and is never reset; volatile so the flag is
     * seen across threads.
     */
    private volatile boolean threadLocalIsSet;

    public CoroutineScopeHolder(CoroutineContext2 coroutineContext, Continuation continuation) {
        super(coroutineContext.get(ThreadContextKey.INSTANCE) == null ? coroutineContext.plus(ThreadContextKey.INSTANCE) : coroutineContext, continuation);
        this.threadLocal = new ThreadLocal();
        if (!(continuation.getContext().get(JobKey.KEY) instanceof CoroutineDispatcher2)) {
            Object oldValue = AppContext.updateThreadContext(coroutineContext, null);
            AppContext.restoreThreadContext(coroutineContext, oldValue);
            setThreadLocal(coroutineContext, oldValue);
        }
    }

    /**
     * Returns false only when a pair was stored at some point but this thread's slot is now empty;
     * the slot is removed in every case.
     */
    public final boolean clearThreadLocal() {
        boolean notUndispatched = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !notUndispatched;
    }

    public final void setThreadLocal(CoroutineContext2 coroutineContext, Object oldValue) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new Pair2(coroutineContext, oldValue));
    }

    @Override
    public final void resumeWith(Object result) {
        if (this.threadLocalIsSet) {
            // The saved pair is (context, old value); it is restored and the slot cleared before
            // the delegate's own context is installed.
            Pair2 oldPair2 = (Pair2) this.threadLocal.get();
            if (oldPair2 != null) {
                AppContext.restoreThreadContext((CoroutineContext2) oldPair2.first, oldPair2.second);
            }
            this.threadLocal.remove();
        }
        Object value = ViewModelScopes.recoverResult(result);
        Continuation delegate = this.delegate;
        CoroutineContext2 context = delegate.getContext();
        CoroutineScopeHolder oldScope = null;
        Object oldValue = AppContext.updateThreadContext(context, null);
        // updateUndispatched is asked for a holder only when the context actually has thread
        // elements to swap.
        if (oldValue != AppContext.NO_THREAD_ELEMENTS) {
            oldScope = AppContext.updateUndispatched(delegate, context, oldValue);
        }
        try {
            this.delegate.resumeWith(value);
        } finally {
            // Restores when no holder was found or that holder's clearThreadLocal returns true,
            // and runs even if the delegate throws.
            if (oldScope == null || oldScope.clearThreadLocal()) {
                AppContext.restoreThreadContext(context, oldValue);
            }
        }
    }

}
