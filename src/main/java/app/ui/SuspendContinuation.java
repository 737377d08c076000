/*
 * Continuation for a suspend call: invokeSuspend stores the resume value, sets the label's sign
 * bit and calls cS.g(null, this) again. The public fields keep values from one suspension to the
 * next.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.ui.cS;
import app.ui.pi;

public final class SuspendContinuation extends ContinuationImpl {
    public DataHolder dataHolder;
    public Lifecycle2 lifecycle;
    public Object result;
    public int label;

    public SuspendContinuation(pi continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return cS.g(null, this);
    }
}
