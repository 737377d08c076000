/*
 * Continuation state for AppContext.awaitResult. invokeSuspend stores the resumed value in result,
 * sets the top bit of label, and re-enters awaitResult with this continuation and null for its
 * other two arguments.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallState3 extends ContinuationImpl {
    public DataHolder this$0;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AppContext.awaitResult(null, null, this);
    }

    public SuspendCallState3(Continuation continuation) {
        super(continuation);
    }
}
