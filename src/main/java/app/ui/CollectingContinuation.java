/*
 * Continuation that keeps the state of a suspended collection of a MutableStateFlow: the last
 * result, a label and the values held across resumption. Resuming it stores the result and
 * restarts collection of upstream with itself as continuation.
 */
package app.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public jv jobRef;
    public Object tempValue;
    public cD handle;
    public CollectSlot owner;
    public MutableStateFlow stateFlow;
    public final MutableStateFlow upstream;

    public CollectingContinuation(MutableStateFlow flow, pi completion) {
        super(completion);
        upstream = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= 0x80000000;
        upstream.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
