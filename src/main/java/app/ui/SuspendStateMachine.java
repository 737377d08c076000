/*
 * Keeps SessionStore.sendMainRequest's saved locals (L$0 to L$4 and J$0), its last result and its
 * resume label between suspensions, and re-enters that method when resumed.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for SessionStore.sendMainRequest.
public final class SuspendStateMachine extends ContinuationImpl {
    public SessionStore L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public long J$0;
    public Object result;
    public int label;
    public final SessionStore this$0;

    public SuspendStateMachine(SessionStore outer, Continuation continuation) {
        super(continuation);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label so that sendMainRequest reuses this object as a
        // resumed call instead of starting a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendMainRequest(this);
    }
}
