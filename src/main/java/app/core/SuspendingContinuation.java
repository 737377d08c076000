/*
 * Continuation object used when AsyncLoader.load resumes.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public final AsyncLoader owner;
    public int label;
    public AsyncLoader savedOwner;
    public Object result;

    public SuspendingContinuation(AsyncLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Resuming stores the delivered result and sets the sign bit of label. It then calls
        // owner.load again with null first and this same continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
