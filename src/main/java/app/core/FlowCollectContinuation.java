/*
 * Holds the state of a suspended emit call. invokeSuspend stores the result, sets the top bit of
 * label and re-enters flow.emit with null and itself.
 */
package app.core;

public final class FlowCollectContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final FlowEmitter flow;

    public FlowCollectContinuation(FlowEmitter flow, CoroutineContinuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
