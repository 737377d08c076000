/*
 * Continuation for MappingFlowCollector.emit. On resumption it stores the result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.ui.pi;

public final class FlowCollectorContinuation extends ContinuationImpl {
    public MappingFlowCollector downstream;
    public int label;
    public Object pendingValue;
    public Object result;

    public final MappingFlowCollector collector;

    public FlowCollectorContinuation(MappingFlowCollector mappingFlowCollector, pi continuation) {
        super(continuation);
        this.collector = mappingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
