/*
 * Saved state for a suspended GuardedCollector.emit call: the fields keep what emit needs across a
 * suspension, and resuming re-enters emit with this object.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public GuardedCollector collector;
    public Object result;
    public int label;
    public Object spilledValue;
    public final GuardedCollector owner;

    public EmitContinuation(GuardedCollector guardedCollector, Continuation continuation) {
        super(continuation);
        this.owner = guardedCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the label as a resume rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
