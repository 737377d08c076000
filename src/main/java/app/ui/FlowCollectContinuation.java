/*
 * Continuation for a suspended collect call on ExceptionHandlingFlow. It keeps the state-machine
 * label, the resume result, and the flow and collector saved across suspension.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public ExceptionHandlingFlow pendingFlow;
    public FlowCollector2 pendingCollector;
    public final ExceptionHandlingFlow flow;

    public FlowCollectContinuation(ExceptionHandlingFlow exceptionHandlingFlow, Continuation continuation) {
        super(continuation);
        this.flow = exceptionHandlingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so collect goes on from the stored
        // label instead of starting over. Collect is re-entered with a null collector and this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
